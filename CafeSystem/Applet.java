/*
 * アプレットの雛型
 */
import java.applet.Applet;
import java.awt.Color;
import java.awt.Graphics;

/**
 * The extends Applet clause makes the browser or applet viewer call init once and then paint.
 */
public class ????? extends Applet {
    public void init() {
        setBackground(Color.white);
    }

    /**
     * Draws a blue 100x60 oval at (20,20), with black text on baseline 110 below it.
     */
    public void paint(Graphics g) {
        g.setColor(Color.blue);
        g.fillOval(20, 20, 100, 60);
        g.setColor(Color.black);
        g.drawString("?????", 20, 110);
    }
}
