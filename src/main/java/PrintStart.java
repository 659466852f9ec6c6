/*
 * Prints text in a single step from its constructor. It rebuilds the same paged, line-numbered
 * data that the preview uses from the text, font and page format. It then wraps those pages in a
 * PrintablePrinter and passes them to the platform print job with that page format.
 */
import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

class PrintStart {
    // 印刷用データ生成
    PreviewData previewData;

    int maxPage;
    int maxLine;
    int left;
    int top;
    int lineSpace;

    PageFormat pageForm;

    public PrintStart(String printData, Font font, PageFormat pageForm) {
        // 印刷ページの用紙オーダー
        this.pageForm = pageForm;

        // ページ管理データ生成
        previewData = new PreviewData(printData, font, pageForm);

        // 最大ページ、行数、マージンなど
        maxPage   = previewData.getMaxPage();
        maxLine   = previewData.getMaxLine();
        left      = previewData.getSpaceLeft();
        top       = previewData.getSpaceTop();
        lineSpace = previewData.getLineSpace();

        // 印刷開始
        PrinterJob printJob = PrinterJob.getPrinterJob();
        printJob.setJobName("MagCup");

        // 印刷設定
        PrintablePrinter printablePrinter;
        printablePrinter = new PrintablePrinter(previewData.getAllPage(),
                                                maxLine,
                                                font,
                                                left, top,
                                                lineSpace);
        // The printable takes its margins and spacing from the same PreviewData, so printed lines
        // land where the preview draws them.
        printJob.setPrintable(printablePrinter, this.pageForm);

        try {
            // No print dialog is shown before printing; a job that fails is reported.
            printJob.print();
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "印刷に失敗しました", "MagCup : 確認", JOptionPane.ERROR_MESSAGE);
        }
    }
}
