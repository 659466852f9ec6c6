/*
 * ツール and ヘルプ menus: the JDK tools and the browser that the settings name, launched through
 * MagCup.actionPerformed.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ToolsCommandsTest extends MagCupTestBase {
    /**
     * HELLO prints "one" and then "two", which are checked both when the jar runs and in the run
     * command's result text.
     */
    static final String HELLO = "public class Hello {\n    public static void main(String[] a) {\n        System.out.println(\"one\");\n        System.out.println(\"two\");\n    }\n}\n";

    /**
     * Compile and run results appear in an ErrorDialog, which is found by this title.
     */
    ErrorDialog result() throws Exception {
        return (ErrorDialog) window("MagCup : 結果画面");
    }

    @AfterEach
    void stopBrowsers() {
        // Forcibly ends every process this JVM started, such as launched browsers, so that none of
        // them outlive the test.
        ProcessHandle.current().descendants().forEach(ProcessHandle::destroyForcibly);
    }

    @Test
    void compileErrorIsShownAndJumpsToTheLine() throws Exception {
        open(write("Bad.java", "class Bad {\n    void f() {\n        int x = ;\n    }\n}\n"));
        command("コンパイル");
        ErrorDialog dialog = result();
        assertTrue(dialog.text.getText().contains("Bad.java:3: error"), dialog.text.getText());
        edt(() -> { dialog.textLine.setText("3"); dialog.buttonJump.doClick(0); return null; });
        assertEquals(3, (int) edt(() -> editor().getLineCount(editor().getJavaText().getCaretPosition()).getLine()));
    }

    @Test
    void compileJarAndRun() throws Exception {
        // A class folder holding Lib.class is put on the class path. With jar creation on,
        // compiling must pack Lib.class into Hello.jar along with Hello.
        File lib = new File(dir, "lib/classes");
        lib.mkdirs();
        new File(lib, "Lib.class").createNewFile();
        magCup.config.setClassPath(lib.getAbsolutePath());
        magCup.config.setCreateJarFile(true);
        open(write("Hello.java", HELLO));
        command("コンパイル");
        assertEquals("コンパイルエラーはありません", result().text.getText());
        assertTrue(new File(dir, "Hello.class").exists());
        File jar = new File(dir, "Hello.jar");
        assertTrue(jar.exists());
        assertNotNull(new java.util.jar.JarFile(jar).getEntry("Lib.class"));
        // Runs the jar with the test JVM's own java, which checks that the jar starts Hello by
        // itself and prints both lines.
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar", jar.getPath()).start();
        assertEquals("one\ntwo\n", new String(p.getInputStream().readAllBytes()));
        // The result dialog is disposed so that the next result() call finds the new dialog rather
        // than this one.
        edt(() -> { result().dispose(); return null; });

        command("実行(アプリケーション)");
        assertEquals("one\ntwo\n", result().text.getText());
    }

    @Test
    void runGivesTheProgramNoInputAndReadsBothStreams() throws Exception {
        // Echo reads standard input and then writes 5000 error lines before its single output
        // line. Running it must give it no input, so read returns -1, and must read both streams;
        // the 60-second limit turns a hang into a failure.
        open(write("Echo.java", "public class Echo {\n    public static void main(String[] a) throws Exception {\n"
            + "        int c = System.in.read();\n        for (int i = 0; i < 5000; i++) System.err.println(\"err \" + i);\n"
            + "        System.out.println(\"read \" + c);\n    }\n}\n"));
        command("コンパイル");
        edt(() -> { result().dispose(); return null; });
        assertTimeoutPreemptively(Duration.ofSeconds(60), () -> command("実行(アプリケーション)"));
        String text = result().text.getText();
        // Standard output is expected first in the result text, then the error lines, even though
        // Echo writes its output line last.
        assertTrue(text.startsWith("read -1\nerr 0\n"), text);
        assertTrue(text.endsWith("err 4999\n"));
    }

    @Test
    void javadocWritesPagesIntoTheFolder() throws Exception {
        open(write("Doc.java", "/** A documented class. */\npublic class Doc {}\n"));
        // ドキュメント作成 reports 終了しました, and index.html is then polled for up to 600 × 100 ms = 60 s
        // until it links Doc.html.
        commandLater("ドキュメント作成");
        assertEquals("終了しました。", answer(JOptionPane.OK_OPTION));
        File index = new File(dir, "index.html");
        for (int i = 0; i < 600 && !(index.exists() && read(index).contains("Doc.html")); i++) Thread.sleep(100);
        assertTrue(read(index).contains("Doc.html"));
    }

    @Test
    void toolsNeedASavedAndCompiledFile() throws Exception {
        // Without a saved file, compiling and javadoc both refuse. With a file that has not been
        // compiled, both run commands refuse.
        commandLater("コンパイル");
        assertEquals("ファイル名がありません", answer(JOptionPane.OK_OPTION));
        commandLater("ドキュメント作成");
        assertEquals("ファイル名がありません", answer(JOptionPane.OK_OPTION));
        open(write("Hello.java", HELLO));
        commandLater("実行(アプリケーション)");
        assertEquals("コンパイルされていません", answer(JOptionPane.OK_OPTION));
        commandLater("実行(アプレット)");
        assertEquals("コンパイルされていません", answer(JOptionPane.OK_OPTION));
    }

    /** The command lines of the processes this test has started. */
    static List<String> launched() {
        // Gives each descendant's command line, or "" when the platform does not report one.
        return ProcessHandle.current().descendants()
            .map(h -> h.info().commandLine().orElse(""))
            .collect(Collectors.toList());
    }

    /**
     * Polls up to 200 times, 50 ms apart (about 10 s), for a descendant whose command line
     * contains argument. fail throws, so the return null after it only satisfies the compiler.
     */
    static String waitForLaunch(String argument) throws Exception {
        for (int i = 0; i < 200; i++) {
            for (String line : launched())
                if (line.contains(argument)) return line;
            Thread.sleep(50);
        }
        fail("nothing was started with " + argument + ": " + launched());
        return null;
    }

    @Test
    void appletPageReachesTheBrowser() throws Exception {
        File src = new File("CafeSystem/Applet.java");
        // CafeSystem/Applet.java holds ????? where the class name goes, and that is replaced by
        // Pict.
        open(write("Pict.java", read(src).replace("?????", "Pict")));
        command("コンパイル");
        assertTrue(new File(dir, "Pict.class").exists(), result().text.getText());
        commandLater("実行(アプレット)");
        // A width of abc is refused and the same question is asked again; 300 and 200 are then
        // accepted.
        assertEquals("アプレットの横幅を入力して下さい", answer(JOptionPane.OK_OPTION, "abc"));
        assertEquals("アプレットの横幅を入力して下さい", answer(JOptionPane.OK_OPTION, "300"));
        assertEquals("アプレットの高さを入力して下さい", answer(JOptionPane.OK_OPTION, "200"));
        File page = null;
        for (int i = 0; i < 100 && page == null; i++) {
            // The page's file name starts with html and ends with .html. It is polled until it
            // exists and is not empty, because the file may appear before it is written.
            File[] pages = dir.listFiles((d, n) -> n.startsWith("html") && n.endsWith(".html"));
            if (pages.length > 0 && pages[0].length() > 0) page = pages[0]; else Thread.sleep(50);
        }
        assertEquals("<APPLET WIDTH=\"300\" HEIGHT=\"200\" CODE=\"Pict.class\"></APPLET>", read(page));
        // The browser must be started with the page's absolute path.
        waitForLaunch(page.getAbsolutePath());
    }

    @Test
    void helpOpensThePageInTheBrowser() throws Exception {
        command("ヘルプ");
        // ヘルプ must start the configured browser with the absolute path of Help1.04.html, and that
        // command line is expected to contain "browser".
        assertTrue(waitForLaunch(new File("CafeSystem/Help1.04.html").getAbsolutePath()).contains("browser"));
    }

    @Test
    void browserPathMayHoldSpaces() throws Exception {
        // The browser path has a space in a folder name. The script there execs
        // stubs/browser/browser.sh with its arguments, so the launch only reaches it if the path
        // is kept as one argument.
        new File(dir, "web browser").mkdirs();
        File browser = write("web browser/browser.sh", "#!/bin/sh\nexec '" + new File("stubs/browser/browser.sh").getAbsolutePath() + "' \"$@\"\n");
        browser.setExecutable(true);
        magCup.config.setBrowserPath(browser.getPath());
        command("リファレンス");
        waitForLaunch(magCup.config.getReferenceUrl());
    }
}
