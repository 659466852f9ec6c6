/*
 * ファイル > 印刷: the preview dialog's paging and size change, and the page rules of PreviewData
 * and Preview. The print run itself goes to the machine's printer and is not tested here.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

class PrintCommandsTest extends MagCupTestBase {

    static String lines(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= count; i++) sb.append("line ").append(i).append('\n');
        return sb.toString();
    }

    /** Fills the sheet with numbered lines and opens ファイル > 印刷. */
    PreviewDialog preview(int count) throws Exception {
        // The sheet is filled on the event thread before 印刷 is issued, and the preview dialog is
        // then found by its window title.
        edt(() -> { editor().getJavaText().setText(lines(count)); return null; });
        commandLater("印刷");
        return (PreviewDialog) window("MagCup : 印刷プレビュー");
    }

    @Test
    void emptySheetHasNothingToPrint() throws Exception {
        // With nothing typed in the sheet, 印刷 shows this message instead of opening the preview,
        // and OK dismisses it.
        commandLater("印刷");
        assertEquals("印刷するデータがありません", answer(JOptionPane.OK_OPTION));
    }

    @Test
    void previewPagesThroughTheSheet() throws Exception {
        // 120 lines at the dialog's starting font are expected to need at least two pages, which
        // both ends of the paging walk below depend on.
        PreviewDialog dialog = preview(120);
        int pages = edt(() -> dialog.preview.getMaxPage());
        assertTrue(pages >= 2);
        assertEquals("1 / " + pages, dialog.labelPage.getText());
        assertFalse(dialog.buttonBefore.isEnabled());
        assertTrue(dialog.buttonNext.isEnabled());
        // Clicking 次ページ pages - 1 times walks from page 1 to the last page, where the next button
        // turns off and the previous button turns on.
        for (int i = 1; i < pages; i++) click(dialog, "次ページ");
        assertEquals(pages + " / " + pages, dialog.labelPage.getText());
        assertFalse(dialog.buttonNext.isEnabled());
        assertTrue(dialog.buttonBefore.isEnabled());
        for (int i = 1; i < pages; i++) click(dialog, "前ページ");
        assertEquals("1 / " + pages, dialog.labelPage.getText());
        assertFalse(dialog.buttonBefore.isEnabled());

        // The font combo starts on the family of the dialog's font. Choosing size 20 must keep
        // that family, and because a larger size fits fewer lines on a page, the page count must
        // grow and the label must return to page 1.
        assertEquals(dialog.font.getFamily(), edt(() -> dialog.comboFont.getSelectedItem()));
        String family = dialog.font.getFamily();
        edt(() -> { dialog.comboSize.setSelectedItem("20"); return null; });
        assertEquals(family, dialog.font.getFamily());
        int larger = edt(() -> dialog.preview.getMaxPage());
        assertTrue(larger > pages);
        assertEquals("1 / " + larger, dialog.labelPage.getText());
        click(dialog, "閉じる");
        assertFalse(dialog.isVisible());
    }

    @Test
    void pagesCarryFiveDigitLineNumbersAcrossPages() {
        // PreviewData is built directly from 120 lines, a 10-point font and the printer job's
        // default page, with no dialog involved.
        PreviewData data = new PreviewData(lines(120), new Font("Dialog", Font.PLAIN, 10),
                                           PrinterJob.getPrinterJob().defaultPage());
        // getMaxLine is the number of lines on a page, so the page count is a ceiling division:
        // with 50 lines per page, (120 + 49) / 50 = 3 pages.
        int perPage = data.getMaxLine();
        assertEquals((120 + perPage - 1) / perPage, data.getMaxPage());
        assertEquals("00001 line 1", data.getPage(0)[0]);
        // Numbering carries on across pages: the first row of page two is line perPage + 1,
        // prefixed the same way numberToString turned 1 into "00001 " above.
        assertEquals(data.numberToString(perPage + 1) + "line " + (perPage + 1), data.getPage(1)[0]);
        String[] last = data.getPage(data.getMaxPage() - 1);
        assertEquals(data.numberToString(120) + "line 120", last[(120 - 1) % perPage]);
        if (120 % perPage != 0) assertNull(last[120 % perPage]);
        assertTrue(data.getSpaceRight() > 0 && data.getSpaceBottom() > 0);

        // Empty lines still take a number and a row, so "a\n\n\nb\n" gives four rows, and each
        // blank row holds only its number and a space.
        PreviewData blank = new PreviewData("a\n\n\nb\n", new Font("Dialog", Font.PLAIN, 10), PrinterJob.getPrinterJob().defaultPage());
        assertArrayEquals(new String[] {"00001 a", "00002 ", "00003 ", "00004 b"}, java.util.Arrays.copyOf(blank.getPage(0), 4));
    }

    @Test
    void singlePageDisablesBothButtons() throws Exception {
        PreviewDialog dialog = preview(3);
        assertEquals("1 / 1", dialog.labelPage.getText());
        assertFalse(dialog.buttonNext.isEnabled());
        assertFalse(dialog.buttonBefore.isEnabled());
        // On a one-page sheet, asking for the next page is expected to give back 3, and the sheet
        // label is expected to end in たて.
        assertEquals(3, edt(() -> dialog.preview.paging(Preview.NEXT)));
        assertTrue(dialog.labelSheet.getText().endsWith("たて"));
        click(dialog, "閉じる");

        // A sheet holding only two newlines does not count as empty for 印刷: the preview opens with
        // a single page instead of the no-data message.
        edt(() -> { editor().getJavaText().setText("\n\n"); return null; });
        commandLater("印刷");
        assertEquals("1 / 1", ((PreviewDialog) window("MagCup : 印刷プレビュー")).labelPage.getText());
    }
}
