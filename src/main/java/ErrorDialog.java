/*
 * Shows a block of result text in a read-only window and lets the user type a source line number
 * to move the caret of the linked JavaText there. The constructor builds the layout, fills the
 * text and makes the frame visible, so a caller gets a shown window just by constructing it.
 * Closing the window only hides it.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ErrorDialog extends JFrame implements ActionListener{
    Container contentPane;
    JTextArea text = new JTextArea();
    JScrollPane scroll = new JScrollPane(text);
    JButton buttonClose = new JButton("閉じる");
    JPanel panelSouth = new JPanel();
    JTextField textLine = new JTextField();
    JButton buttonJump = new JButton("カーソル移動");
    JPanel panelSouthWest = new JPanel();
    MagCup owner;
    JavaText javaText;

    public ErrorDialog(MagCup owner, String text, JavaText javaText){
        super("MagCup : 結果画面");
        // The window is hidden rather than disposed when it is closed, so the same instance keeps
        // its text and can be shown again.
        addWindowListener(new WindowAdapter(){
            public void windowClosing(WindowEvent event){
                setVisible(false);
            }
        });
        this.owner = owner;
        this.javaText = javaText;
        contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add("Center", scroll);
        contentPane.add("South", panelSouth);
        panelSouth.setLayout(new BorderLayout());
        panelSouth.add("East", buttonClose);
        panelSouth.add("West", panelSouthWest);
        panelSouthWest.setLayout(new GridLayout(1, 3));
        panelSouthWest.add(new JLabel("ソースの行番号：", JLabel.RIGHT));
        panelSouthWest.add(textLine);
        panelSouthWest.add(buttonJump);
        buttonClose.addActionListener(this);
        buttonJump.addActionListener(this);
        // Pressing Enter in the line field fires the same handler as the jump button, so both
        // routes reach the jump branch of actionPerformed.
        textLine.addActionListener(this);
        this.text.setText(text);
        this.text.setEditable(false);
        pack();
        setIconImage(new ImageIcon(CafeImage1.iconTitle).getImage());
        setLocation(200, 200);
        setVisible(true);
    }

    public void setLookAndFeel(){
        LookAndFeel.setLookAndFeel(contentPane);
    }

    public void actionPerformed(ActionEvent event){
        if(event.getSource() == buttonClose){
            setVisible(false);
        }else{
            try{
                int line = Integer.parseInt(textLine.getText());
                javaText.setCursor(line);
                owner.toFront();
                owner.catchFocus();
            }catch(Exception e){}
        }
    }
}
