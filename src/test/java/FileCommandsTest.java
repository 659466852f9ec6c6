/*
 * ファイル menu: each command through MagCup.actionPerformed, with its dialogs answered.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.WindowEvent;
import java.io.File;
import java.security.Permission;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Each test starts with the single sheet of a fresh MagCup.
 */
class FileCommandsTest extends MagCupTestBase {

    @Test
    void newSheetAddsTab() throws Exception {
        command("新規");
        // The new sheet is added as a second tab titled NO NAME and is selected.
        assertEquals(2, (int) edt(() -> magCup.tabPane.getTabCount()));
        assertEquals("NO NAME", edt(() -> magCup.tabPane.getTitleAt(1)));
        assertEquals(1, (int) edt(() -> magCup.tabPane.getSelectedIndex()));
    }

    @Test
    void prototypeSetsClassName() throws Exception {
        commandLater("新規(雛型)");
        // Picks the template アプリケーション; a message then asks for the class name, and the search
        // dialog opens to replace ?????.
        answer(JOptionPane.OK_OPTION, "アプリケーション");
        assertEquals("クラス名(?????)を設定して下さい", answer(JOptionPane.OK_OPTION));
        SearchDialog search = (SearchDialog) window("MagCup : 検索/置換");
        edt(() -> { search.txtChange.setText("Hello"); return null; });
        SwingUtilities.invokeLater(() -> search.btnChangeAll.doClick(0));
        assertEquals("すべて置換しますか？", answer(JOptionPane.YES_OPTION));
        edt(() -> null);
        String text = editor().getText();
        // Every ????? is replaced, and the sheet stays without a file.
        assertTrue(text.contains("class Hello"), text);
        assertFalse(text.contains("?????"));
        assertNull(editor().getCurrentFile());
    }

    @Test
    void openShowsTextAndTitleAndRefusesSecondCopy() throws Exception {
        File f = write("Foo.java", "class Foo {}\n");
        Editor ed = open(f);
        assertEquals("class Foo {}\n", ed.getText());
        assertEquals("Foo.java", edt(() -> magCup.tabPane.getTitleAt(0)));
        // Opening the same file again shows a message and adds no tab.
        commandLater("開く");
        choose(f);
        assertTrue(answer(JOptionPane.OK_OPTION).endsWith("は既に開かれています"));
        assertEquals(1, (int) edt(() -> magCup.tabPane.getTabCount()));
    }

    @Test
    void saveAsAddsJavaAndOverwriteSaves() throws Exception {
        edt(() -> { editor().setText("class Bar {}"); return null; });
        commandLater("名前を付けて保存");
        // Chosen without an extension; the save adds .java and retitles the tab.
        choose(new File(dir, "Bar"));
        edt(() -> null);
        File saved = new File(dir, "Bar.java");
        assertEquals("class Bar {}", read(saved));
        assertEquals("Bar.java", edt(() -> magCup.tabPane.getTitleAt(0)));
        // A false changeDocument means the sheet counts as unmodified after the save.
        assertFalse(editor().changeDocument());

        edt(() -> { editor().getJavaText().setText("class Bar {\n}\n"); return null; });
        command("上書き保存");
        // Overwrite saving writes CRLF line ends for the LF text in the sheet.
        assertEquals("class Bar {\r\n}\r\n", read(saved));
        assertFalse(editor().changeDocument());

        // The file is in a folder that does not exist, so the save fails and the status line
        // reports it.
        edt(() -> { editor().setCurrentFile(new File(dir, "gone/Bar.java")); return null; });
        command("上書き保存");
        assertTrue(edt(() -> magCup.labelState.getText()).endsWith("を保存できません"));
        edt(() -> { editor().getJavaText().replaceSelection("x"); return null; });
        // After the failed save the sheet is modified by the typing, and undo returns to the text
        // from before it.
        assertTrue(editor().changeDocument());
        command("元に戻す");
        assertEquals("class Bar {\n}\n", editor().getText());
    }

    @Test
    void saveAsOverAnExistingFileAsksFirst() throws Exception {
        File f = write("Old.java", "old");
        edt(() -> { editor().setText("new"); return null; });
        commandLater("名前を付けて保存");
        choose(f);
        // Cancelling the overwrite question leaves the old file untouched and the sheet without a
        // file.
        assertTrue(answer(JOptionPane.CANCEL_OPTION).contains("上書きしますか"));
        edt(() -> null);
        assertEquals("old", read(f));
        assertNull(editor().getCurrentFile());
    }

    @Test
    void htmlSaveWritesEscapedSource() throws Exception {
        open(write("Page.java", "if (a < b && c) {\n  x();\n}\n"));
        command("HTML形式で保存");
        String html = read(new File(dir, "Page.html"));
        assertTrue(html.startsWith("<HTML><HEAD><TITLE>Page.java</TITLE>"), html);
        // Spaces become &nbsp;, < and & are escaped, and each line ends with <BR>.
        assertTrue(html.contains("if&nbsp;(a&nbsp;&lt;&nbsp;b&nbsp;&amp;&amp;&nbsp;c)&nbsp;{<BR>"), html);
        assertTrue(html.contains("&nbsp;&nbsp;x();<BR>"), html);
    }

    @Test
    void htmlSaveNeedsASavedSheet() throws Exception {
        commandLater("HTML形式で保存");
        // A sheet with no file is refused with a message.
        assertTrue(answer(JOptionPane.OK_OPTION).contains("HTMLファイルとして保存してください"));
    }

    @Test
    void closeSheetKeepsTheLastOne() throws Exception {
        command("新規");
        edt(() -> { editor().setText("changed"); return null; });
        // First close: Yes to saving the modified sheet opens a file chooser, and cancelling it
        // keeps the sheet.
        commandLater("シートを閉じる");
        answer(JOptionPane.YES_OPTION);
        JFileChooser chooser = waitFor(JFileChooser.class, c -> true);
        edt(() -> { chooser.cancelSelection(); return null; });
        edt(() -> null);
        assertEquals(2, (int) edt(() -> magCup.tabPane.getTabCount()));
        commandLater("シートを閉じる");
        java.awt.Window prompt = SwingUtilities.getWindowAncestor(waitFor(JOptionPane.class, p -> true));
        // Second close: closing the question window itself also keeps the sheet.
        edt(() -> { prompt.dispatchEvent(new WindowEvent(prompt, WindowEvent.WINDOW_CLOSING)); return null; });
        edt(() -> null);
        assertEquals(2, (int) edt(() -> magCup.tabPane.getTabCount()));
        commandLater("シートを閉じる");
        // Third close: No discards the changes and removes the sheet.
        assertTrue(answer(JOptionPane.NO_OPTION).contains("は修正されています"));
        edt(() -> null);
        assertEquals(1, (int) edt(() -> magCup.tabPane.getTabCount()));
        commandLater("シートを閉じる");
        // The last sheet cannot be closed.
        assertEquals("これ以上削除することはできません", answer(JOptionPane.OK_OPTION));
        assertEquals(1, (int) edt(() -> magCup.tabPane.getTabCount()));
    }

    @Test
    void exitStoresWindowLookAndFolder() throws Exception {
        File f = write("Last.java", "class Last {}");
        open(f);
        // Switches the look-and-feel once, so lookCount becomes 1, which is checked after the
        // exit.
        command("Look&Feel");
        edt(() -> { magCup.setSize(640, 480); return null; });
        AtomicBoolean exited = new AtomicBoolean();
        SecurityManager old = System.getSecurityManager();
        // Exit is recorded and turned into a SecurityException, so System.exit cannot end the test
        // JVM; all other permissions are allowed.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) { }
            public void checkExit(int status) { exited.set(true); throw new SecurityException("exit"); }
        });
        try {
            // The modified sheet points into a missing folder, so saving on close fails.
            edt(() -> { editor().getJavaText().setText("class Last { }"); editor().setCurrentFile(new File(dir, "gone/Last.java")); return null; });
            SwingUtilities.invokeLater(() -> magCup.dispatchEvent(new WindowEvent(magCup, WindowEvent.WINDOW_CLOSING)));
            assertTrue(answer(JOptionPane.YES_OPTION).contains("が修正されています"));
            edt(() -> null);
            // A failed save on close stops the exit and keeps the window showing.
            assertFalse(exited.get());
            assertTrue(edt(() -> magCup.isShowing()));
            assertTrue(edt(() -> magCup.labelState.getText()).endsWith("を保存できません"));
            edt(() -> editor().setCurrentFile(null));
            // With no file set, Yes asks for a name; a path in the missing folder also fails and
            // again stops the exit.
            SwingUtilities.invokeLater(() -> magCup.dispatchEvent(new WindowEvent(magCup, WindowEvent.WINDOW_CLOSING)));
            answer(JOptionPane.YES_OPTION);
            choose(new File(dir, "gone/New.java"));
            edt(() -> null);
            assertFalse(exited.get());
            assertEquals(new File(dir, "gone/New.java").getAbsolutePath() + "を保存できません", edt(() -> magCup.labelState.getText()));
            edt(() -> editor().setCurrentFile(f));
            // Run inside invokeLater, command calls actionPerformed directly on the event thread,
            // so the exit throws there and assertThrows catches it.
            SwingUtilities.invokeLater(() -> assertThrows(SecurityException.class, () -> command("終了")));
            answer(JOptionPane.YES_OPTION);
            edt(() -> null);
            // This time the save succeeds, the exit is attempted, and the file holds the edited
            // text.
            assertTrue(exited.get());
            assertEquals("class Last { }", read(f));
        } finally {
            System.setSecurityManager(old);
        }
        // A new ConfigDialog reads the settings written on exit: window size, look-and-feel number
        // and the folder of the last file.
        ConfigData saved = edt(() -> new ConfigDialog(magCup).getConfigData());
        assertEquals(640, saved.getSizeX());
        assertEquals(480, saved.getSizeY());
        assertEquals(1, saved.getLastLookAndFeel());
        assertEquals(dir.getAbsolutePath(), saved.getLastFolder());
        // Writes the settings file again and resets lookCount, so later tests start from the same
        // state.
        writeSettings();
        LookAndFeel.lookCount = 0;
    }
}
