/*
 * Printable that draws text already split into pages. The print system calls print with page
 * indexes until it gets NO_SUCH_PAGE. Each existing page draws its stored lines with the given
 * font, margins and line spacing.
 */
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

// 印刷クラス
class PrintablePrinter implements Printable {
    String[][] strPage;   // ページ別の印刷データ
    int maxPage;          // 全部で何ページ分あるか
    int maxLine;          // 印刷できる行数
    int spaceLeft;        // 左マージン
    int spaceTop;         // 上マージン
    Font font;

    int lineSpace;        // 行間
    int size;

    // コンストラクタ
    public PrintablePrinter(String[][] strPage, int maxLine, Font font,
                            int spaceLeft, int spaceTop, int lineSpace) {
        this.strPage   = strPage;
        this.maxLine   = maxLine;
        this.font      = font;
        this.spaceLeft = spaceLeft;
        this.spaceTop  = spaceTop;
        this.lineSpace = lineSpace;
        // The page count comes from the array length, so it matches the data passed in.
        this.maxPage   = strPage.length;

        size = font.getSize();
    }

    // 文字列印刷
    public void printString(Graphics2D g, int page) {
        g.setFont(font);

        // キレイに印刷
        for(int i = 0; i < maxLine; i ++) {
            // Empty slots at the end of the last page are skipped.
            if (strPage[page][i] == null) continue;
            // Uses the same baseline formula as the preview, in page coordinates, so the output
            // matches the on-screen image.
            g.drawString(strPage[page][i], spaceLeft, spaceTop + i * (size + lineSpace));
        }
    }

    // 印刷
    public int print(Graphics g, PageFormat pageForm, int page) throws PrinterException {
        // Any index from maxPage on reports NO_SUCH_PAGE, which ends the job; the print system may
        // ask for the same index more than once, and each call redraws it in full.
        if (page > maxPage - 1) return NO_SUCH_PAGE;

        printString((Graphics2D)g, page);
        return PAGE_EXISTS;
    }
}
