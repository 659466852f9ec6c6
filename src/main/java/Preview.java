/*
 * Renders one page of line-numbered text at a time onto an offscreen image and shows it scaled
 * into a fixed-size canvas. The constructor builds a PreviewData from the text, font and page
 * format and copies its page count, line count, margins and line spacing. printImage draws
 * currentPage once the canvas is displayable, and paging moves currentPage and redraws. paging
 * returns a bit mask that the dialog uses to enable or disable its page buttons.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.print.PageFormat;

// 印刷プレビューキャンバス
class Preview extends Canvas {
    /**
     * paging tests only for the value 1; any other value, BEFORE included, steps back.
     */
    static final int NEXT   = 1;    // 次ページ
    static final int BEFORE = 2;    // 前ページ

    PreviewData previewData;        // 印刷用データ

    /**
     * Zero-based; it starts at 0 and paging keeps it between 0 and maxPage - 1.
     */
    int currentPage;                // 現在の表示ページ
    int maxPage;                    // というか全部で何ページ分あるか
    int maxLine;                    // 印刷できる行数

    int left;                       // 左マージン
    int top;                        // 上マージン

    int lineSpace;                  // 行間
    int size;                       // フォントのサイズ

    Font font;
    Image image;                    // プレビューイメージ
    int mode;


    // コンストラクタ
    public Preview(String strData, Font font, PageFormat pageForm) {
        this.font = font;
        this.mode = mode;

        // ページ管理データ生成
        previewData = new PreviewData(strData, font, pageForm);

        // 最大ページ、行数、マージン、行間など
        maxPage   = previewData.getMaxPage();
        maxLine   = previewData.getMaxLine();
        left      = previewData.getSpaceLeft();
        top       = previewData.getSpaceTop();
        lineSpace = previewData.getLineSpace();
        size = font.getSize();

        // キャンバスのサイズをこっそり変える
        if (previewData.getMaxWidth() < previewData.getMaxHeight()) {
            setSize(354, 500);
        } else {
            setSize(500, 354);
        }
    }

    // ページ紙を進めたり戻したりするメソッド
    public int paging (int nextMode) {
        if (nextMode == 1){
            if (currentPage < maxPage -1) {
                currentPage++;
                printImage();
            }
        } else {
            if (currentPage > 0) {
                currentPage--;
                printImage();
            }
        }

        // Bit 1 means the last page is shown and bit 2 means the first; with a single page both
        // are set, giving 3.
        int buttonMode = 0;

        // Example: with maxPage 3, a NEXT from page 1 to page 2 gives mask 1, so only the next
        // button is disabled.
        if (currentPage >= maxPage - 1) buttonMode |= 1;
        if (currentPage <= 0)           buttonMode |= 2;

        return buttonMode;
    }

    // ページ情報の取得
    public String getPageInfo() {
        return (currentPage + 1) + " / " + maxPage;
    }

    // 最大ページ数の取得
    public int getMaxPage() {
        return maxPage;
    }

    // 用紙サイズの取得
    public String getSheetFormat() {
        String[]   format      = new String[]{"Ａ４", "Ｂ５", "Ａ６", "？？"};
        String[]   orientation = new String[]{"たて", "よこ"};
        int width       = 0;
        int height      = 0;
        int maxWidth    = previewData.getMaxWidth();
        int maxHeight   = previewData.getMaxHeight();
        int rotate      = 0;
        int sheetFormat = 0;
        int sheetOrient = 0;

        // A square page counts as landscape because the test is >=.
        if (maxWidth >= maxHeight) {
            width = maxWidth;
            height = maxHeight;
            sheetOrient = 1;  // よこ
        } else {
            width = maxHeight;
            height = maxWidth;
            sheetOrient = 0;  // たて
       }

        // The long and short sides, in PageFormat units, are matched against three ranges. A 600
        // by 840 page becomes width 840 and height 600, which falls in the first range and gives
        // "Ａ４たて". A size outside every range gives "？？".
        if (width >= 820 && width <= 860 && height >= 570 && height <= 620) {
            sheetFormat = 0;
        } else if (width >= 700 && width <= 750 && height >= 490 && height <= 540) {
            sheetFormat = 1;
        } else if (width >= 390 && width <= 450 && height >= 270 && height <= 320) {
            sheetFormat = 2;
        } else {
            sheetFormat = 3;
        }

        return format[sheetFormat] + orientation[sheetOrient];
    }


    // プレビューイメージの作成
    public void printImage() {
        int maxWidth  = previewData.getMaxWidth();
        int maxHeight = previewData.getMaxHeight();

        // イメージの生成
        image = createImage(maxWidth, maxHeight);

        // 下地の描画
        Graphics g = image.getGraphics();
        g.setFont(font);
        g.setColor(Color.white);
        // The image covers the whole sheet, so text sits at the same offsets the printer uses.
        g.fillRect(0, 0, maxWidth - 1, maxHeight - 1);
        g.setColor(Color.black);
        g.drawRect(0, 0, maxWidth - 1, maxHeight - 1);

        // ページ用意
        String[] strPage = previewData.getPage(currentPage);

        // キレイに印刷
        for(int i = 0; i < maxLine; i ++) {
            if (strPage[i] != null) {
                g.drawString(strPage[i], left, top + i * (size + lineSpace));
            }
        }

        g.dispose();
        // This only requests a repaint; paint draws the stored image.
        repaint();
    }

    /**
     * Nothing is drawn until printImage has made an image, which is then scaled to the canvas size
     * chosen in the constructor.
     */
    public void paint(Graphics g) {
        if (image != null) {
            if (previewData.getMaxWidth() < previewData.getMaxHeight()) {
                g.drawImage(image, 0, 0, 354, 500, this);
            } else {
                g.drawImage(image, 0, 0, 500, 354, this);
            }
        }
    }
}
