/*
 * Splits the text into lines and fills a page-by-line array, putting a five-digit line number in
 * front of each line. Page geometry comes from the PrinterData superclass, whose constructor sets
 * height before the line count is computed here.
 */
import java.awt.Font;
import java.awt.print.PageFormat;

// 印刷用模型データ
class PreviewData extends PrinterData {
    String[][] strPage;    // ページ別の印刷データ
    int maxLine;           // 印刷できる行数
    int maxPage;           // 全部で何ページ分あるか
    int lineSpace;         // 行間

    Font font;

    // コンストラクタ
    public PreviewData(String printData, Font font, PageFormat pageForm) {
        super(font, pageForm);
        this.font = font;

        // 行間を決める（文字の大きさの２割）
        int size = font.getSize();
        // Line spacing is a fifth of the font size, truncated: size 12 gives 2 and size 4 gives 0.
        lineSpace = (int)(size * 0.2);

        // 行数を決める
        maxLine = height / (size + lineSpace);

        // 行単位で区切る（空行も１行に数える）
        String[] strLine = printData.split("\n");

        // 全行数決める
        int maxLineNumber = strLine.length;

        // 全部で何ページ
        maxPage = maxLineNumber / maxLine;
        // Rounds up: 100 lines at 48 per page give 2 pages, plus 1 for the remainder, so 3. A text
        // without lines still gets one blank page.
        if (maxLineNumber % maxLine != 0 || maxPage == 0) maxPage++;

        // ページ別の配列を用意する
        strPage = new String[maxPage][maxLine];

        // ページ別の配列にデータの格納
        for(int i = 0; i < maxPage; i++) {
            if (i * maxLine >= maxLineNumber) break;

            // ページ中の行数の格納
            for (int j = 0; j < maxLine; j++) {
                if (i * maxLine + j >= maxLineNumber) break;

                // 行数の文字列に変換
                int lineNumber = i * maxLine + j + 1;
                strPage[i][j] = numberToString(lineNumber) + strLine[lineNumber - 1];
            }
        }
    }

    // 数値５ケタの文字列変換
    public String numberToString(int number) {
        String lineStr = "";

        // 一桁ずつ先頭に追加
        for (int i = 1; i <= 10000; i *= 10) {
            int numLow = number / i;
            lineStr = numLow % 10 + lineStr;
        }

        return lineStr + " ";
    }

    public Font getFont() { return font; }

    // 取得メソッド集
    public int getMaxPage()  { return maxPage; }
    public int getMaxLine()  { return maxLine; }
    public int getLineSpace(){ return lineSpace; }
    public String[] getPage(int page) { return strPage[page]; }
    public String[][] getAllPage() { return strPage; }
}
