/*
 * Shared set-up for the tests: writes a settings file that points the JDK folder at this JVM's
 * bin/ and the browser at the stand-in (restoring any earlier file afterwards), starts a fresh
 * MagCup for each test, and answers its modal dialogs through their own option panes, file
 * choosers and buttons.
 */
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

abstract class MagCupTestBase {
    static final File CONFIG = new File(ConfigDialog.CONFIG_FILE);
    static final File BACKUP = new File(ConfigDialog.CONFIG_FILE + ".bak");

    MagCup magCup;
    @TempDir File dir;

    @BeforeAll
    static void writeSettings() throws Exception {
        if (CONFIG.exists()) Files.move(CONFIG.toPath(), BACKUP.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ConfigData config = new ConfigData();
        config.setJavaPath(System.getProperty("java.home") + "/bin/");
        config.setBrowserPath(new File("stubs/browser/browser.sh").getAbsolutePath());
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(CONFIG));
        out.writeObject(config);
        out.close();
    }

    @AfterAll
    static void restoreSettings() throws Exception {
        CONFIG.delete();
        if (BACKUP.exists()) Files.move(BACKUP.toPath(), CONFIG.toPath());
    }

    @BeforeEach
    void start() throws Exception {
        magCup = edt(MagCup::new);
    }

    @AfterEach
    void stop() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) w.dispose();
            return null;
        });
    }

    /** Runs the command as its menu item does. */
    void command(String name) throws Exception {
        edt(() -> {
            magCup.actionPerformed(new ActionEvent(magCup, ActionEvent.ACTION_PERFORMED, name));
            return null;
        });
    }

    /** Starts a command that opens a modal dialog; the test then answers it. */
    void commandLater(String name) {
        SwingUtilities.invokeLater(() -> magCup.actionPerformed(new ActionEvent(magCup, ActionEvent.ACTION_PERFORMED, name)));
    }

    Editor editor() throws Exception {
        return edt(() -> magCup.getCurrentEditor());
    }

    static <T> T edt(Callable<T> task) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) return task.call();
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null) throw error.get();
        return result.get();
    }

    /** Waits for a showing window holding a component that the test accepts, and returns it. */
    static <T extends Component> T waitFor(Class<T> type, Predicate<T> test) throws Exception {
        return poll("no " + type.getSimpleName() + " appeared", () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing()) {
                    T c = find(w, type, test);
                    if (c != null) return c;
                }
            return null;
        });
    }

    /** Asks the probe on the event thread until it returns something, and fails with the message after 15 s. */
    static <T> T poll(String failure, Callable<T> probe) throws Exception {
        for (int i = 0; i < 300; i++) {
            T found = edt(probe);
            if (found != null) return found;
            Thread.sleep(50);
        }
        fail(failure);
        return null;
    }

    static <T extends Component> T find(Component c, Class<T> type, Predicate<T> test) {
        if (type.isInstance(c) && test.test(type.cast(c))) return type.cast(c);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type, test);
                if (found != null) return found;
            }
        return null;
    }

    /** Answers the next option pane and returns its message. */
    static String answer(Object value, String input) throws Exception {
        JOptionPane pane = waitFor(JOptionPane.class, p -> true);
        return edt(() -> {
            if (input != null) pane.setInputValue(input);
            pane.setValue(value);
            return String.valueOf(pane.getMessage());
        });
    }

    static String answer(Object value) throws Exception {
        return answer(value, null);
    }

    /** Picks the file in the next file chooser. */
    static void choose(File file) throws Exception {
        JFileChooser chooser = waitFor(JFileChooser.class, c -> true);
        edt(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
            return null;
        });
    }

    static void click(Window window, String text) throws Exception {
        AbstractButton button = find(window, AbstractButton.class, b -> text.equals(b.getText()));
        edt(() -> {
            button.doClick();
            return null;
        });
    }

    /** Waits for a window with the title to show. */
    static Window window(String title) throws Exception {
        return poll("no window " + title, () -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof java.awt.Dialog && title.equals(((java.awt.Dialog) w).getTitle())
                    || w.isShowing() && w instanceof java.awt.Frame && title.equals(((java.awt.Frame) w).getTitle()))
                    return w;
            return null;
        });
    }

    File write(String name, String text) throws Exception {
        File f = new File(dir, name);
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), "UTF-8");
    }

    /** Opens the file through ファイル > 開く. */
    Editor open(File f) throws Exception {
        commandLater("開く");
        choose(f);
        edt(() -> null);
        return editor();
    }
}
