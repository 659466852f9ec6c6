/*
 * Stand-in for a web browser (this is not a real browser). MagCup starts the browser named in its
 * settings with one page: the reference URL, the help page or a page holding an APPLET tag.
 * Given a local page with an APPLET tag, this loads the CODE class from the page's folder, sizes
 * it WIDTH x HEIGHT, calls init and start and shows it in a window. Any other page is shown in a
 * Swing HTML view; a page that cannot be reached is reported in the window.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class Browser implements AppletStub {
    URL page;

    public static void main(String[] args) {
        String target = args.length > 0 ? args[0] : "";
        SwingUtilities.invokeLater(() -> new Browser().open(target));
    }

    void open(String target) {
        JFrame frame = new JFrame("Browser (stand-in) : " + target);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        try {
            File file = new File(target);
            page = file.exists() ? file.toURI().toURL() : new URL(target);
            String html = file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
            Matcher tag = Pattern.compile("<APPLET([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
            if (tag.find()) {
                String code = attribute(tag.group(1), "CODE").replaceAll("\\.class$", "");
                URLClassLoader loader = new URLClassLoader(new URL[] { getCodeBase() });
                Applet applet = (Applet) loader.loadClass(code).getDeclaredConstructor().newInstance();
                applet.setStub(this);
                applet.setPreferredSize(new Dimension(Integer.parseInt(attribute(tag.group(1), "WIDTH")),
                                                      Integer.parseInt(attribute(tag.group(1), "HEIGHT"))));
                frame.add(applet, BorderLayout.CENTER);
                frame.pack();
                applet.init();
                applet.start();
            } else {
                JEditorPane view = new JEditorPane();
                view.setEditable(false);
                view.setPage(page);
                frame.add(new JScrollPane(view), BorderLayout.CENTER);
                frame.setSize(800, 600);
            }
        } catch (Exception e) {
            JEditorPane message = new JEditorPane("text/plain", "ページを開けません: " + target + "\n" + e);
            message.setEditable(false);
            frame.add(message, BorderLayout.CENTER);
            frame.setSize(600, 200);
        }
        frame.setVisible(true);
    }

    static String attribute(String attributes, String name) {
        Matcher m = Pattern.compile(name + "\\s*=\\s*\"?([^\"\\s>]*)", Pattern.CASE_INSENSITIVE).matcher(attributes);
        return m.find() ? m.group(1) : "";
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return page; }
    public URL getCodeBase() {
        try {
            return new URL(page, ".");
        } catch (Exception e) {
            return page;
        }
    }
    public String getParameter(String name) { return null; }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) { }
}
