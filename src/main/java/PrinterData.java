/*
 * Reads page geometry from a PageFormat into integer fields: the full paper size, the imageable
 * size and the margins. PreviewData and the preview and print code read these back through the
 * getters. Values are truncated to whole PageFormat units of 1/72 inch.
 */
import java.awt.Font;
import java.awt.print.PageFormat;

// 印刷用データ
class PrinterData {
    int maxWidth = 400;    // ドットじゃなく、長さ
    int maxHeight = 600;
    int width = 400;       // 印刷できるエリア
    int height = 600;
    /**
     * These starting values are all overwritten by the constructor.
     */
    int spaceTop = 20;     // 余白（なるべく長さ）
    int spaceBottom = 10;
    int spaceLeft = 20;
    int spaceRight = 20;

    int orientation;       // たてよこ

    Font font;

    // コンストラクタ
    public PrinterData(Font font, PageFormat pageForm) {
        maxWidth = (int)(pageForm.getWidth());
        maxHeight = (int)(pageForm.getHeight());
        width = (int)(pageForm.getImageableWidth());
        height = (int)(pageForm.getImageableHeight());
        // Adds the font size because drawString places text by its baseline; imageable Y 72 with
        // size 12 gives 84, so the first line stays inside the imageable area.
        spaceTop = (int)(pageForm.getImageableY()) + font.getSize();
        spaceBottom = (int)(maxHeight - (spaceTop + pageForm.getImageableHeight()));
        spaceLeft = (int)(pageForm.getImageableX());
        spaceRight = (int)(maxWidth - (spaceLeft + pageForm.getImageableWidth()));

        // Holds the PageFormat orientation constant, such as PORTRAIT or LANDSCAPE.
        orientation = pageForm.getOrientation();
    }

    // 取得メソッド集
    public int getMaxWidth() { return maxWidth; }
    public int getMaxHeight(){ return maxHeight; }
    public int getWidth()    { return width; }
    public int getHeight()   { return height; }
    public int getSpaceTop() { return spaceTop; }
    public int getSpaceBottom() { return spaceBottom; }
    public int getSpaceLeft()   { return spaceLeft; }
    public int getSpaceRight()  { return spaceRight; }
    public int getOrientation() { return orientation; }
}
