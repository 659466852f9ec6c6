/*
 * 設定 menu and バージョン情報: the settings dialog, kept in the settings file, and the look and feel.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

class SettingsCommandsTest extends MagCupTestBase {

    /**
     * Issues 設定 with commandLater and finds the ConfigDialog by its window title.
     */
    ConfigDialog openSettings() throws Exception {
        commandLater("設定");
        return (ConfigDialog) window("MagCup : 設定");
    }

    @Test
    void settingsAreKeptThroughTheFile() throws Exception {
        ConfigDialog dialog = openSettings();
        edt(() -> {
            dialog.txtJavaPath.setText("/opt/jdk/bin/");
            dialog.txtTabSpace.setText("2");
            dialog.cbxJar.setSelected(true);
            // Closing the window with a WINDOW_CLOSING event is what stores the fields into
            // magCup.config, as the assertions after the edt call check.
            dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        assertFalse(dialog.isShowing());
        assertEquals("/opt/jdk/bin/", magCup.config.getJavaPath());
        try {
            // setConfig writes the settings file, and a fresh ConfigDialog reads it back. Every
            // value must survive that round trip, including ones the test left alone, such as the
            // browser path.
            dialog.setConfig();
            ConfigData read = edt(() -> new ConfigDialog(magCup).getConfigData());
            assertEquals("/opt/jdk/bin/", read.getJavaPath());
            assertEquals("2", read.getTabSpace());
            assertTrue(read.getCreateJarFile());
            assertEquals(magCup.config.getBrowserPath(), read.getBrowserPath());
        } finally {
            // The settings file is rewritten in finally so that the changed values do not carry
            // into later tests.
            writeSettings();
        }
    }

    @Test
    void groupResetRestoresOnlyThatGroup() throws Exception {
        ConfigDialog dialog = openSettings();
        edt(() -> {
            dialog.txtTabSpace.setText("8");
            dialog.txtReferenceUrl.setText("http://localhost/");
            // btnDefault[4] resets only its own group: the tab width goes back to "4" while the
            // typed reference URL stays. btnDefault[0] then clears the class path and restores the
            // ConfigData default URL.
            dialog.btnDefault[4].doClick(0);
            return null;
        });
        assertEquals("4", dialog.txtTabSpace.getText());
        assertEquals("http://localhost/", dialog.txtReferenceUrl.getText());
        edt(() -> { dialog.btnDefault[0].doClick(0); return null; });
        assertEquals("", dialog.txtClassPath.getText());
        assertEquals(new ConfigData().getReferenceUrl(), dialog.txtReferenceUrl.getText());
    }

    @Test
    void templatesAreAddedEditedAndRemoved() throws Exception {
        File template = write("T.java", "class ????? {}");
        ConfigDialog dialog = openSettings();
        edt(() -> {
            dialog.txtProtoName.setText("T");
            dialog.txtProtoPath.setText(template.getPath());
            // The new template goes after the two existing entries, so it lands at index 2 and the
            // count becomes 3.
            dialog.btnProtoAdd.doClick(0);
            return null;
        });
        assertEquals(3, magCup.config.getProtoTypeLength());
        assertEquals(template.getPath(), magCup.config.getProtoTypePath(2));
        edt(() -> { dialog.lstProtoType.setSelectedIndex(2); return null; });
        // The edit click goes through invokeLater so that this thread is free to wait for the
        // MiniEditor window.
        SwingUtilities.invokeLater(() -> dialog.btnProtoEdit.doClick(0));
        MiniEditor mini = waitFor(MiniEditor.class, m -> true);
        assertEquals("class ????? {}", mini.text.getText());
        edt(() -> { mini.text.setText("class ????? { int x; }"); return null; });
        // OK in the MiniEditor writes the text into the template's own file and reports the save;
        // the file's content is checked right after.
        SwingUtilities.invokeLater(() -> mini.buttonOk.doClick(0));
        assertEquals("T.javaを保存しました", answer(JOptionPane.OK_OPTION));
        assertEquals("class ????? { int x; }", read(template));
        edt(() -> { dialog.lstProtoType.setSelectedIndex(2); dialog.btnProtoRemove.doClick(0); return null; });
        assertEquals(2, magCup.config.getProtoTypeLength());

        edt(() -> {
            dialog.txtProtoName.setText("G");
            // This template's folder does not exist, so the save must fail and report it, leaving
            // the MiniEditor open with the typed text intact.
            dialog.txtProtoPath.setText(new File(dir, "gone/G.java").getPath());
            dialog.btnProtoAdd.doClick(0);
            dialog.lstProtoType.setSelectedIndex(2);
            return null;
        });
        SwingUtilities.invokeLater(() -> dialog.btnProtoEdit.doClick(0));
        MiniEditor lost = waitFor(MiniEditor.class, m -> m != mini);
        edt(() -> { lost.text.setText("class G {}"); return null; });
        SwingUtilities.invokeLater(() -> lost.buttonOk.doClick(0));
        assertEquals("G.javaの保存に失敗しました", answer(JOptionPane.OK_OPTION));
        // An empty edt call lets the events queued behind the failure message run before the
        // window's state is read.
        edt(() -> null);
        assertTrue(lost.isShowing());
        assertEquals("class G {}", lost.text.getText());
    }

    @Test
    void lookAndFeelCyclesAndWraps() throws Exception {
        // lookCount is static and shared, so it is set to 0 both before and after the test; that
        // makes the cycle start at the first look and leaves later tests there too.
        LookAndFeel.lookCount = 0;
        try {
            command("Look&Feel");
            assertEquals(1, LookAndFeel.lookCount);
            assertEquals(LookAndFeel.strLook[1], UIManager.getLookAndFeel().getClass().getName());
            // After the first step, strLook.length - 1 more steps wrap the index back to 0; with
            // three looks the index goes 1, 2, 0.
            for (int i = 1; i < LookAndFeel.strLook.length; i++) command("Look&Feel");
            assertEquals(0, LookAndFeel.lookCount);
            assertEquals(LookAndFeel.strLook[0], UIManager.getLookAndFeel().getClass().getName());
        } finally {
            LookAndFeel.lookCount = 0;
        }
    }

    @Test
    void versionDialogShows() throws Exception {
        command("バージョン情報");
        Window w = window("MagCup : バージョン情報");
        // The version text is expected to contain "バージョン 1.04".
        assertTrue(((VersionDialog) w).textVersion.getText().contains("バージョン 1.04"));
        click(w, "閉じる");
        assertFalse(w.isShowing());
    }
}
