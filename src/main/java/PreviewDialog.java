/*
 * Modal dialog where the user previews text, changes its font, size or paper, and prints it. The
 * constructor builds the layout and creates a Preview from the text, the default page format and
 * the given font. Only after pack does it draw the first page and show the dialog, and the show
 * call blocks until the dialog is hidden. Button clicks reach actionPerformed and combo changes
 * reach itemStateChanged. Each change of font, size or page format discards the Preview and builds
 * a new one, then repeats pack, printImage and the label and button updates in that order.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class PreviewDialog extends JDialog
                           implements ActionListener, ItemListener
{
	Container contentPane;

	// 全体コンテナレイアウト用パーツ
	JPanel    panelWest = new JPanel();
    JPanel    panelWestNorth = new JPanel();
	JPanel    panelWestCenter = new JPanel();
    JPanel    panelWestCenterNorth = new JPanel();
    JPanel    panelWestCenterSouth = new JPanel();

    JPanel    panelWestSouth = new JPanel();
	JPanel    panelCenter = new JPanel();
	JPanel    panelCenterSouth = new JPanel();

    JLabel      labelSheet = new JLabel("用紙サイズ：Ａ４たて");
    JButton    buttonFormat = new JButton("変更");

    String[] strFont;
    JComboBox comboFont;

    String[]   strSize = { "8", "9", "10", "11", "12", "13", "14", "16", "18",
                           "20" };
    JComboBox<String> comboSize = new JComboBox<String>(strSize);
    JCheckBox checkDate = new JCheckBox("日時印刷", false);
    JButton   buttonPrint = new JButton("印刷開始");
    JButton   buttonClose = new JButton("閉じる");
    JButton   buttonNext = new JButton("次ページ");
    JLabel    labelPage = new JLabel("/", SwingConstants.CENTER);
    JButton   buttonBefore = new JButton("前ページ");

    // プレビューキャンバスオブジェクト
    Preview   preview;

    // 用紙オブジェクト
    PageFormat pageForm;

    // 印刷データ
    String strData;

    Font font;

    public PreviewDialog (Frame owner, String printData, Font font) {
        // The third argument makes the dialog modal, so setVisible(true) at the end of the
        // constructor returns only once the dialog is hidden.
        super(owner, "MagCup : 印刷プレビュー", true);

        // 閉じるときは非表示にする
        addWindowListener(new WindowAdapter() {
            // Hides the dialog instead of disposing it, the same as the close button.
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });

        // 用紙オーダー
        pageForm = PrinterJob.getPrinterJob().defaultPage();
        this.strData = printData;
        this.font = font;

		// プレビュー用のキャンパス設定
		preview = new Preview(printData, font, pageForm);
		
		// コンテントパネルぺろん
		contentPane = this.getContentPane();
		contentPane.setLayout(new BorderLayout(10, 0));

		contentPane.add("West", panelWest);
		contentPane.add("Center", panelCenter);

		// 西のぺろん！
		panelWest.setLayout(new BorderLayout(0, 30));
		panelWest.add("North", panelWestNorth);
		panelWest.add("Center", panelWestCenter);
		panelWest.add("South", panelWestSouth);

		// 真ん中のぺろん！
		panelCenter.setLayout(new BorderLayout(0, 10));
		panelCenter.add("Center", preview);
		panelCenter.add("South", panelCenterSouth);

        // 変更ボタン押す
        buttonFormat.addActionListener(this);

		// 西北に用紙サイズと変更ボタン
		panelWestNorth.setLayout(new BorderLayout());
		panelWestNorth.add("West", labelSheet);
		panelWestNorth.add("East", buttonFormat);

        // フォントリスト
        strFont = GraphicsEnvironment.getLocalGraphicsEnvironment().
                         getAvailableFontFamilyNames();
        comboFont = new JComboBox<String>(strFont);
        // Selects the font's family; if no family in the list equals it, the combo keeps its first
        // entry.
        comboFont.setSelectedItem(font.getFamily());

        // サイズセット
        comboSize.setSelectedItem(Integer.toString(font.getSize()));

        // コンボボックスでチェンジ
        comboFont.addItemListener(this);
        comboSize.addItemListener(this);

        // 西南真ん中ペロンペロン
        panelWestCenter.setLayout(new BorderLayout());
        panelWestCenter.add("North", panelWestCenterNorth);
        panelWestCenter.add("Center", panelWestCenterSouth);

        panelWestCenterNorth.setLayout(new BorderLayout());
        panelWestCenterNorth.add("West", new JLabel("フォント　：", SwingConstants.RIGHT));
        panelWestCenterNorth.add("Center", comboFont);

        panelWestCenterSouth.setLayout(new BorderLayout());
        JPanel panelWestCenterSouthNorth;
        panelWestCenterSouthNorth = new JPanel();
        panelWestCenterSouth.add("North", panelWestCenterSouthNorth);
        panelWestCenterSouthNorth.setLayout(new BorderLayout());
        panelWestCenterSouthNorth.add("West", new JLabel("サイズ　　：", SwingConstants.RIGHT));
        panelWestCenterSouthNorth.add("Center", comboSize);

        // 西南ペロンペロン
        buttonPrint.addActionListener(this);
        buttonClose.addActionListener(this);

        panelWestSouth.setLayout(new FlowLayout());
        panelWestSouth.add(buttonPrint);
        panelWestSouth.add(buttonClose);

        // 真ん中南ペロンペロン
        buttonNext.addActionListener(this);
        buttonBefore.addActionListener(this);
        // The first page is shown first, so there is nothing to go back to.
        buttonBefore.setEnabled(false);

        panelCenterSouth.setLayout(new BorderLayout(20, 0));
        panelCenterSouth.add("West", buttonBefore);
        panelCenterSouth.add("Center", labelPage);
        panelCenterSouth.add("East", buttonNext);

        // 用紙サイズ
        labelSheet.setText("用紙サイズ：" + preview.getSheetFormat());

        // ボタン設定
        setButtonEnabled();

        // ページ情報
        labelPage.setText(preview.getPageInfo());

        // pack makes the canvas displayable, which printImage needs before createImage returns an
        // image.
        this.pack();
        preview.printImage();

        this.setLocationRelativeTo(owner);
        this.setResizable(false);
        this.setVisible(true);
    }

    // actionPerformed
    public void actionPerformed(ActionEvent e) {
        Object eventObj = e.getSource();
        // Stays 0 for every button except next and previous, and is read only in the paging block
        // below.
        int buttonMode = 0;

        // 次ページ
        if (eventObj == buttonNext) {
            buttonMode = preview.paging(Preview.NEXT);
        }

        // 前ページ
        if (eventObj == buttonBefore) {
            buttonMode = preview.paging(Preview.BEFORE);
        }

        // ページの表示切り替え
        if (eventObj == buttonNext || eventObj == buttonBefore) {
            labelPage.setText(preview.getPageInfo());

            // 最終ページなら次ページに行かせないモン
            if ((buttonMode & 1) == 0) {
                buttonNext.setEnabled(true);
            } else {
                buttonNext.setEnabled(false);
            }

            // ボタン的に前ページに行かせないモン
            if ((buttonMode & 2) == 0) {
                buttonBefore.setEnabled(true);
            } else {
                buttonBefore.setEnabled(false);
            }
        }

        // 閉じる
        if (eventObj == buttonClose) {
            this.setVisible(false);
        }

        // 印刷開始
        if (eventObj == buttonPrint) {
            // Printing runs entirely inside the PrintStart constructor with the current text, font
            // and page format, and the object is not kept; the dialog hides only after that call
            // returns.
            PrintStart printStart = new PrintStart(strData,
                                                   font,
                                                   pageForm);
            this.setVisible(false);
        }

        // 印刷設定の変更
        if( eventObj == buttonFormat ){
            // Keeps the old format so a change can be detected; pageDialog returns the same object
            // when the user cancels, so equals is true and nothing is rebuilt.
            PageFormat temp = pageForm;
            openDriver();
            // もし変更なかった場合は何もしない
            if( temp.equals(pageForm) )
                return;
            // 紙面の再描画
            panelCenter.remove(preview);
            preview = new Preview( strData, font, pageForm );
            panelCenter.add("Center",preview);
            // Packing again lets the dialog follow a switch between portrait and landscape canvas
            // sizes, and makes the new canvas displayable before printImage.
            this.pack();
            preview.printImage();
            labelSheet.setText("用紙サイズ：" + preview.getSheetFormat());
            // ボタン設定
            setButtonEnabled();
            // ページ情報
            labelPage.setText(preview.getPageInfo());
        }
    }

    // コンボボックス ステートチェンジイベント
    public void itemStateChanged( ItemEvent e ){
        try {
            // Builds a plain-style font from the selected family and size. A combo change fires
            // both a deselected and a selected event, and each one runs this rebuild. Any
            // exception is swallowed, so a failure ends the update without notice.
            font = new Font((String)comboFont.getSelectedItem(), Font.PLAIN,
                    Integer.parseInt((String)comboSize.getSelectedItem()));
            // 紙面の再描画
            panelCenter.remove(preview);
            preview = new Preview( strData, font, pageForm );
            panelCenter.add("Center",preview);
            this.pack();
            preview.printImage();
            setButtonEnabled();
            // ページ情報
            labelPage.setText(preview.getPageInfo());
        } catch ( Exception ex ) {}
    }

    // ボタン切り替え
    public void setButtonEnabled() {
        // Resets the buttons to the first-page state, which suits a new Preview because it starts
        // at page 0: with one page both buttons are off, otherwise only next is on.
        if (preview.getMaxPage() == 1) {
            buttonNext.setEnabled(false);
            buttonBefore.setEnabled(false);
        } else {
            buttonNext.setEnabled(true);
            buttonBefore.setEnabled(false);
        }
    }
    // ダイアログ表示
    public void openDriver() {
        // Replaces pageForm with the result of the dialog; actionPerformed compares it with the
        // previous object.
        pageForm = PrinterJob.getPrinterJob().pageDialog(pageForm);
    }
}
