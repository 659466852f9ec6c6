/*
 * 編集 menu, 検索 menu and the editor's own behaviour, through MagCup.actionPerformed and the
 * sheet's text pane.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

/**
 * Each test starts from the fresh MagCup and settings file that MagCupTestBase prepares.
 */
class EditCommandsTest extends MagCupTestBase {

    /**
     * Reads the current sheet on each call, so it follows tab changes.
     */
    JavaText text() throws Exception {
        return editor().getJavaText();
    }

    /** Types a character as the keyboard does: Enter breaks the line when pressed, other keys insert when typed. */
    void type(char c) throws Exception {
        edt(() -> {
            JavaText jt = text();
            // Enter gets both events, pressed then typed, in the order a keyboard sends them.
            if (c == '\n') jt.dispatchEvent(new KeyEvent(jt, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, c));
            jt.dispatchEvent(new KeyEvent(jt, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
            return null;
        });
    }

    @Test
    void undoAndRedo() throws Exception {
        // The insertion goes through the text pane, and the asserts show that a single undo
        // removes all of it.
        edt(() -> { text().replaceSelection("abc"); return null; });
        command("元に戻す");
        assertEquals("", editor().getText());
        command("やり直す");
        assertEquals("abc", editor().getText());

        // After 上書き保存, 元に戻す is expected to leave the saved text and its two lines as they are.
        edt(() -> { editor().setCurrentFile(new File(dir, "U.java")); text().replaceSelection("\nd"); return null; });
        command("上書き保存");
        command("元に戻す");
        assertEquals("abc\nd", editor().getText());
        // Counts paragraph elements, so the line break is checked in the document itself and not
        // only in getText.
        assertEquals(2, (int) edt(() -> text().getDocument().getDefaultRootElement().getElementCount()));
    }

    @Test
    void cutCopyPasteDeleteSelectAll() throws Exception {
        // Selects "one " including the space, so the cut leaves "two".
        edt(() -> { text().setText("one two"); text().select(0, 4); return null; });
        command("切り取り");
        assertEquals("two", editor().getText());
        // Puts the caret at the end of "two", so the paste appends.
        edt(() -> { text().setCaretPosition(3); return null; });
        command("貼り付け");
        assertEquals("twoone ", editor().getText());
        command("すべて選択");
        command("コピー");
        // The clipboard still holds "twoone " from コピー, so after 削除 empties the sheet the last
        // paste restores it.
        command("削除");
        assertEquals("", editor().getText());
        command("貼り付け");
        assertEquals("twoone ", editor().getText());
    }

    @Test
    void fontDialogSetsTheSheetFont() throws Exception {
        // Started through invokeLater because the font dialog is modal and would otherwise block
        // the edt call.
        commandLater("フォント");
        FontDialog dialog = (FontDialog) window("MagCup : フォント設定");
        edt(() -> {
            dialog.lstStyle.setSelectedIndex(1);
            dialog.lstSize.setSelectedValue("20", false);
            dialog.btnOk.doClick(0);
            return null;
        });
        // Lets the events queued by the OK click run before the font is read.
        edt(() -> null);
        Font f = text().getFont();
        assertEquals(20, f.getSize());
        assertEquals(dialog.intStyle[1], f.getStyle());
        // The chosen font is also stored as the last font in MagCup's ConfigData.
        assertEquals(f, magCup.config.getLastFont());
    }

    @Test
    void reformIndentsNestedBraces() throws Exception {
        // The input has CRLF line ends; the expected text has LF and four spaces per brace level.
        edt(() -> { text().setText("class A {\r\nvoid f() {\r\nif (x) {\r\ny();\r\n}\r\n}\r\n}"); return null; });
        command("整形");
        assertEquals("class A {\n    void f() {\n        if (x) {\n            y();\n        }\n    }\n}", editor().getText());
    }

    @Test
    void keywordsStringsAndCommentsAreColoured() throws Exception {
        // Offset 0 is in "int", 9 is inside the string "if", and 17 is inside the comment, so
        // keywords inside strings and comments take those colours instead.
        open(write("C.java", "int s = \"if\"; // while\n"));
        JavaText jt = text();
        Color[] colors = magCup.config.getAllColor();
        assertEquals(colors[2], colorAt(jt, 0));
        assertEquals(colors[4], colorAt(jt, 9));
        assertEquals(colors[5], colorAt(jt, 17));
    }

    /**
     * Reads the foreground attribute of the character run that holds the offset.
     */
    static Color colorAt(JavaText jt, int offset) throws Exception {
        return edt(() -> StyleConstants.getForeground(jt.getStyledDocument().getCharacterElement(offset).getAttributes()));
    }

    @Test
    void newlineIndentsAndClosingBraceOutdents() throws Exception {
        // Offset 12 is the end of the line, after the brace.
        edt(() -> { text().setText("    if (x) {"); text().setCaretPosition(12); return null; });
        type('\n');
        // The new line gets the opening line's four spaces plus four more for the open brace.
        assertEquals("    if (x) {\n        ", editor().getText());
        type('}');
        // Typing } on a line of only spaces brings it back to the opening line's indent.
        assertEquals("    if (x) {\n    }", editor().getText());
    }

    @Test
    void tabBecomesSpacesToTheNextStop() throws Exception {
        // With two characters before it, the tab becomes two spaces and reaches column 4.
        edt(() -> { text().replaceSelection("ab"); text().replaceSelection("\t"); return null; });
        assertEquals("ab  ", editor().getText());
    }

    @Test
    void caretLabelAndLineJump() throws Exception {
        edt(() -> { text().setText("a\nbcd\ne"); text().setCaretPosition(4); return null; });
        assertEquals("カーソル：2行目 3文字目", edt(() -> editor().label.getText()));
        edt(() -> { editor().textLine.setText("3"); editor().textLine.postActionEvent(); return null; });
        assertEquals(6, (int) edt(() -> text().getCaretPosition()));
        // Input that is not a number puts the error text on the label.
        edt(() -> { editor().textLine.setText("x"); editor().textLine.postActionEvent(); return null; });
        assertEquals("行番号が正しくありません", edt(() -> editor().label.getText()));
    }

    @Test
    void popupMenuShowsAndRunsItsCommand() throws Exception {
        edt(() -> {
            text().setText("abc");
            JavaText jt = text();
            // A right-button release with the popup-trigger flag set, which opens the popup menu.
            jt.dispatchEvent(new MouseEvent(jt, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3));
            return null;
        });
        assertTrue(edt(() -> magCup.popMenu.isVisible()));
        // Clicked through invokeLater because it shows a modal message; with one sheet open,
        // popItem[10] refuses to close it.
        SwingUtilities.invokeLater(() -> magCup.popItem[10].doClick(0));
        assertEquals("これ以上削除することはできません", answer(JOptionPane.OK_OPTION));
    }

    @Test
    void searchSelectsTheNextMatch() throws Exception {
        edt(() -> { text().setText("Foo foo FOO"); text().setCaretPosition(0); return null; });
        command("検索");
        SearchDialog search = (SearchDialog) window("MagCup : 検索/置換");
        // Opened through 検索, the dialog has replace-all disabled.
        assertFalse(search.btnChangeAll.isEnabled());
        edt(() -> { search.txtSearch.setText("foo"); search.btnNext.doClick(0); return null; });
        // Matching ignores case here: "Foo" at 0 first, then "foo" at 4.
        assertEquals(0, (int) edt(() -> text().getSelectionStart()));
        edt(() -> { search.btnNext.doClick(0); return null; });
        assertEquals(4, (int) edt(() -> text().getSelectionStart()));
        // With cbxChar set, nothing after offset 7 matches "foo", so the search ends.
        edt(() -> { search.cbxChar.setSelected(true); search.btnNext.doClick(0); return null; });
        assertEquals("検索終了", search.lblMsg.getText());

        edt(() -> {
            text().setText("a\nb b");
            // With CRLF as the document's line-end property, the match must still be reported at
            // document offset 2.
            text().getDocument().putProperty(DefaultEditorKit.EndOfLineStringProperty, "\r\n");
            text().setCaretPosition(0);
            search.txtSearch.setText("b");
            search.btnNext.doClick(0);
            return null;
        });
        assertEquals("b", edt(() -> text().getSelectedText()));
        assertEquals(2, (int) edt(() -> text().getSelectionStart()));
    }

    @Test
    void replaceOneThenAll() throws Exception {
        edt(() -> { text().setText("a-a-a"); text().setCaretPosition(0); return null; });
        command("置換");
        SearchDialog search = (SearchDialog) window("MagCup : 検索/置換");
        edt(() -> {
            search.txtSearch.setText("a");
            search.txtChange.setText("bb");
            search.btnChangeOne.doClick(0);
            search.btnChangeOne.doClick(0);
            return null;
        });
        // Two clicks of btnChangeOne leave only the first "a" replaced.
        assertEquals("bb-a-a", editor().getText());
        SwingUtilities.invokeLater(() -> search.btnChangeAll.doClick(0));
        // Yes on the confirmation runs the replacement, and the edt call after it lets it finish.
        answer(JOptionPane.YES_OPTION);
        edt(() -> null);
        assertEquals("bb-bb-bb", editor().getText());
    }
}
