/*
 * Modal dialog that lets the user pick a font family, style and size from three lists, and hands
 * the result back through getFontInfo. The constructor preselects the entries that match the given
 * font. valueChanged mirrors each list's selection into the text field above it. OK builds a new
 * Font from those fields and Cancel clears it. Because the dialog is modal, showing it blocks;
 * afterwards the caller reads getFontInfo, where null means cancelled or a choice that could not
 * be parsed.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class FontDialog extends JDialog implements ActionListener, ListSelectionListener{
    Container contentPane;
    JTextField txtFont = new JTextField();
    JList lstFont;
    JLabel lblFont = new JLabel("フォント：");
    JPanel pnlFont = new JPanel();
    JPanel pnlFontNorth = new JPanel();
    JTextField txtStyle = new JTextField();
    JList lstStyle;
    JLabel lblStyle = new JLabel("スタイル：");
    JPanel pnlStyle = new JPanel();
    JPanel pnlStyleNorth = new JPanel();
    JTextField txtSize = new JTextField();
    JList lstSize;
    JLabel lblSize = new JLabel("サイズ：");
    JPanel pnlSize = new JPanel();
    JPanel pnlSizeNorth = new JPanel();
    JPanel pnlCenter = new JPanel();
    JButton btnOk = new JButton("ＯＫ");
    JButton btnCancel = new JButton("キャンセル");
    JPanel pnlSouth = new JPanel();
    JPanel pnlSouthEast = new JPanel();

    String[] strFont;
    /**
     * strStyle and intStyle are parallel arrays: the selected index in the style list picks the
     * matching Font constant, so index 3 gives BOLD + ITALIC.
     */
    String[] strStyle = {"標準", "太字", "斜体", "太字 斜体"};
    int[] intStyle = {Font.PLAIN, Font.BOLD, Font.ITALIC, Font.BOLD + Font.ITALIC};
    /**
     * Only these sizes are listed, so a font whose size is not among them leaves the size list
     * without a selection.
     */
    String[] strSize = {"8", "9", "10", "11", "12", "14", "16", "18", "20"};

    String[] strPri = {"ＭＳ", "Serif", "System"};
    Font font;

    public FontDialog(Frame owner, Font font){
        super(owner, "MagCup : フォント設定", true);
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent event){
                setVisible(false);
            }
        });
        contentPane   = getContentPane();
        if(this.font == null) this.font = font;
        setSize(400, 200);
        setResizable(false);
        setLocationRelativeTo(owner);

        contentPane.setLayout(new BorderLayout(5, 5));

        // Family names come from the local graphics environment, so the list contents depend on
        // the fonts installed on the machine.
        strFont = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        lstFont = new JList(strFont);
        // the list holds family names, so select by family
        lstFont.setSelectedValue(this.font.getFamily(), true);
        txtFont.setText(strFont[lstFont.getSelectedIndex()]);

        lstStyle = new JList(strStyle);
        // Linear search for the current font's style constant. A BOLD font (value 1) stops at
        // index 1 and selects the second entry.
        int index = 0, i = this.font.getStyle();
        while (index < intStyle.length && intStyle[index] != i) index++;
        lstStyle.setSelectedValue(strStyle[index], true);
        txtStyle.setText(strStyle[lstStyle.getSelectedIndex()]);

        // When the size has no list entry, for example 13, getSelectedIndex returns -1 and the
        // array access throws. The exception is caught, so the size field stays empty.
        try{
            lstSize = new JList(strSize);
            lstSize.setSelectedValue(java.lang.Integer.toString(this.font.getSize()), true);
            txtSize.setText(strSize[lstSize.getSelectedIndex()]);
        }catch(Exception e){}

        lstFont.addListSelectionListener(this);
        lstStyle.addListSelectionListener(this);
        lstSize.addListSelectionListener(this);
        pnlCenter.setLayout(new GridLayout(1, 3, 10, 5));
        pnlFont.setLayout(new BorderLayout());
        pnlFontNorth.setLayout(new GridLayout(2, 1));
        pnlFontNorth.add(lblFont);
        pnlFontNorth.add(txtFont);
        pnlFont.add("North", pnlFontNorth);
        pnlFont.add("Center", new JScrollPane(lstFont));
        pnlCenter.add(pnlFont);
        pnlStyle.setLayout(new BorderLayout());
        pnlStyleNorth.setLayout(new GridLayout(2, 1));
        pnlStyleNorth.add(lblStyle);
        pnlStyleNorth.add(txtStyle);
        pnlStyle.add("North", pnlStyleNorth);
        pnlStyle.add("Center", new JScrollPane(lstStyle));
        pnlCenter.add(pnlStyle);
        pnlSize.setLayout(new BorderLayout());
        pnlSizeNorth.setLayout(new GridLayout(2, 1));
        pnlSizeNorth.add(lblSize);
        pnlSizeNorth.add(txtSize);
        pnlSize.add("North", pnlSizeNorth);
        pnlSize.add("Center", new JScrollPane(lstSize));
        pnlCenter.add(pnlSize);
        contentPane.add("Center", pnlCenter);
        pnlSouth.setLayout(new BorderLayout());
        pnlSouthEast.setLayout(new GridLayout(1, 2));
        pnlSouthEast.add(btnOk);
        pnlSouthEast.add(btnCancel);
        pnlSouth.add("East", pnlSouthEast);
        contentPane.add("South", pnlSouth);

        btnOk.addActionListener(this);
        btnCancel.addActionListener(this);

        // Family and style fields change only through list selection. The size field stays
        // editable, so a typed value such as 15 reaches setFontInfo even though it is not in the
        // list.
        txtFont.setEditable(false);
        txtStyle.setEditable(false);
    }

    public void setLookAndFeel(){
        LookAndFeel.setLookAndFeel(contentPane);
    }

    /**
     * Copies the newly selected value of whichever list fired into its text field. A size copied
     * here can later be overwritten by typing.
     */
    public void valueChanged(ListSelectionEvent event){
        Object src = event.getSource();

        if(src == lstFont){
            txtFont.setText((String)lstFont.getSelectedValue());
        }

        if(src == lstStyle){
            txtStyle.setText((String)lstStyle.getSelectedValue());
        }

        if(src == lstSize){
            txtSize.setText((String)lstSize.getSelectedValue());
        }
    }

	public void actionPerformed(ActionEvent e){
        Object src = e.getSource();

        // Both buttons end by hiding the dialog, which returns control to the caller that showed
        // this modal dialog.
        if(src == btnOk) setFontInfo();
        if(src == btnCancel) setFontClear();
        setVisible(false);
	}

    /**
     * Builds the font from the family text, the style constant at the selected style index and the
     * parsed size text. A size field holding "12pt" or nothing fails to parse, and the caught
     * exception sets font to null, which is the same result as Cancel.
     */
    public void setFontInfo(){
        try{
            font = new Font(txtFont.getText(), intStyle[lstStyle.getSelectedIndex()], Integer.parseInt(txtSize.getText()));
        }catch(Exception nfe){
            font = null;
        }
    }

    public void setFontClear(){
        font = null;
    }

    /**
     * Returns the initial font until OK or Cancel is pressed, then the chosen font or null.
     * Closing the window through its frame leaves the value unchanged.
     */
    public Font getFontInfo(){
        return font;
    }
}
