/*
 * Modal dialog that loads a text file into an editable pane when constructed and writes it back on
 * request. The save button writes the file and reports it, and the cancel button only reports.
 * Closing the window asks whether to save first. Each path ends by hiding the dialog, and only
 * saveFile writes, replacing the whole file with the pane contents. A file that cannot be read
 * opens as an empty pane; a file that cannot be written is reported and the dialog stays open.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class MiniEditor extends JDialog implements ActionListener{
    Container contentPane;
    JButton buttonOk = new JButton("保存");
    JButton buttonCancel = new JButton("取消し");
    JPanel panelSouth = new JPanel();
    JPanel panelSouthEast = new JPanel();
    JTextPane text = new JTextPane();
    JScrollPane scroll = new JScrollPane(text);
    File file;
    Frame owner;
    JOptionPane op = new JOptionPane();

    public MiniEditor(Frame owner, File file){
        super(owner, "MagCup : 設定", true);
        this.owner = owner;
        this.file  = file;

        // Closing through the window frame goes through message, which asks before hiding instead
        // of dropping edits without a prompt.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent event){
                message();
            }
        });

        contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add("Center", scroll);
        contentPane.add("South", panelSouth);
        panelSouth.setLayout(new BorderLayout());
        panelSouth.add("East", panelSouthEast);
        panelSouthEast.setLayout(new GridLayout(1, 2, 10, 0));
        panelSouthEast.add(buttonOk);
        panelSouthEast.add(buttonCancel);

        buttonOk.addActionListener(this);
        buttonCancel.addActionListener(this);

        // The file is read before the dialog is sized and shown, so the pane already holds its
        // contents when it appears.
        openFile();

        setSize(500, 400);
        setLocationRelativeTo(owner);
    }

    public void setLookAndFeel(){
        LookAndFeel.setLookAndFeel(contentPane);
    }

    /**
     * A yes answer saves and confirms. Any other answer, including closing the confirm box,
     * reports the edits as dropped without writing.
     */
    public void message(){
        int i = op.showConfirmDialog(this, "保存しますか？", "MagCup : 確認", JOptionPane.YES_NO_OPTION);

        if(i == JOptionPane.YES_OPTION){
            if(!saveFile()) return;
            op.showMessageDialog(this, file.getName() + "を保存しました", "MagCup : 確認", JOptionPane.INFORMATION_MESSAGE);
        }else{
            op.showMessageDialog(this, "修正を取消しました", "MagCup : 確認", JOptionPane.INFORMATION_MESSAGE);
        }

        setVisible(false);
    }

    /**
     * Every source other than the save button is treated as cancel.
     */
    public void actionPerformed(ActionEvent event){
        if(event.getSource() == buttonOk){
            if(!saveFile()) return;
            op.showMessageDialog(this, file.getName() + "を保存しました", "MagCup : 確認", JOptionPane.INFORMATION_MESSAGE);
        }else{
            op.showMessageDialog(this, "修正を取消しました", "MagCup : 確認", JOptionPane.INFORMATION_MESSAGE);
        }

        setVisible(false);
    }

    public void openFile(){
        try{
            FileReader fr = new FileReader(file);
            // read loads the file's text into the pane, with the File passed as the stream
            // description.
            try{
                text.read(fr, file);
            }finally{
                fr.close();
            }
        }catch(Exception e){}
    }

    public boolean saveFile(){
        try{
            // FileWriter starts the file empty, so after a successful write the file holds exactly
            // the pane text.
            FileWriter fw = new FileWriter(file);
            try{
                text.write(fw);
            }finally{
                fw.close();
            }
            return true;
        }catch(Exception e){
            op.showMessageDialog(this, file.getName() + "の保存に失敗しました", "MagCup : 確認", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
}
