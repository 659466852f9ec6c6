/*
 * Rules the editing jobs rest on: Reform's brace depth, MyStringTokenizer's keywords and
 * MagCup.getName with dotted names.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.io.File;

import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

class RulesTest extends MagCupTestBase {

    /**
     * Runs Reform on a fresh JTextPane with "4" as the indent setting. The constructor alone
     * rewrites the pane, since the text is read straight after it.
     */
    static String reform(String text) {
        JTextPane pane = new JTextPane();
        pane.setText(text);
        new Reform(pane, "4");
        return pane.getText();
    }

    @Test
    void reformSkipsBracesInStringsAndCommentsAndNeverGoesBelowZero() {
        // A brace inside a string literal or a line comment does not change the depth, so only the
        // class brace indents the body by four spaces.
        assertEquals("class A {\n    String s = \"{\";\n    // {\n    int x;\n}",
                     reform("class A {\nString s = \"{\";\n// {\nint x;\n}"));
        // The surplus closing brace leaves the depth at zero rather than negative, so the c; line
        // after it gets no indent.
        assertEquals("a {\n    b;\n}\n}\nc;", reform("a {\nb;\n}\n}\nc;"));
    }

    @Test
    void reformBreaksTheLineAfterAnOpeningBraceUnlessACommentFollows() {
        // Code that follows an opening brace moves to its own indented line, but a trailing //
        // comment stays on the brace's line.
        assertEquals("f() {\n    y();\n}", reform("f() {y();\n}"));
        assertEquals("f() { // c\n    y();\n}", reform("f() { // c\ny();\n}"));
    }

    @Test
    void tokenizerKeepsWholeKeywordsWithTheirOffsetsAndColours() {
        // Only whole keywords count: interface1 is skipped, while new after a dot is found at
        // offset 27, and int and null take the first and second colours given.
        MyStringTokenizer t = new MyStringTokenizer("int x = null; interface1 a.new(", Color.red, Color.blue);
        assertEquals(3, t.length());
        assertEquals("int", t.getToken(0));
        assertEquals(0, t.getIndex(0));
        assertEquals(Color.red, t.getColor(0));
        assertEquals("null", t.getToken(1));
        assertEquals(8, t.getIndex(1));
        assertEquals(Color.blue, t.getColor(1));
        assertEquals("new", t.getToken(2));
        assertEquals(27, t.getIndex(2));
    }

    @Test
    void getNameDropsOnlyTheLastExtension() throws Exception {
        // An editor with no file gives an empty name. For a.b.java only the final .java is
        // dropped, both from the bare name and from the full path.
        assertEquals("", edt(() -> magCup.getName(magCup.getCurrentEditor(), MagCup.NAME)));
        File f = write("a.b.java", "class X {}");
        Editor ed = open(f);
        assertEquals("a.b", edt(() -> magCup.getName(ed, MagCup.NAME)));
        assertEquals(f.getAbsolutePath().replaceAll("\\.java$", ""), edt(() -> magCup.getName(ed, MagCup.PATH)));
    }
}
