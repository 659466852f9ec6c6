/*
 * Builds the main window of a Java editing environment: a tabbed set of editor sheets with a menu
 * bar, toolbar, popup menu and status label, and sends every menu, toolbar and popup command
 * through the single actionPerformed dispatcher, which matches on the command string. The tabs in
 * tabPane and the Editor objects in vectorEdit are kept in step, so tab index i selects editor i;
 * getCurrentEditor and every command handler depend on that pairing. Compile, run, applet and
 * javadoc commands launch JDK tools and a browser as external processes, using paths read from the
 * ConfigData in config, and show collected output in an ErrorDialog. On exit, finalCheck offers to
 * save each modified sheet, writes window size, position, look-and-feel and last folder back to
 * config, and stops the JVM.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * MagCup
 * Java用エディタ(統合開発環境)
 */
public class MagCup extends JFrame implements ActionListener,WindowListener,  ChangeListener
{
    /**
     * Content pane of this frame, laid out as a BorderLayout with the toolbar at the top, the tabs
     * in the centre and the status label at the bottom; also the parent for file chooser dialogs.
     */
    Container contentPane;

    /**
     * Font for the status label at the bottom of the window.
     */
    static final Font LABEL_FONT = new Font("ＭＳ 明朝",Font.PLAIN,12);      

    /**
     * One tab per editor sheet, with tabs drawn along the bottom edge. Tab i shows the panel of
     * the Editor stored at index i of vectorEdit.
     */
    JTabbedPane tabPane = new JTabbedPane(JTabbedPane.BOTTOM);

    /**
     * Holds the Editor of each open sheet in tab order, starting empty and growing one slot at a
     * time. closeSheet keeps at least one sheet open, which lets finalCheck read element 0.
     */
    Vector vectorEdit = new Vector(0 , 1);

    /**
     * Status line that command handlers use to report success, failure or cancellation.
     */
    JLabel labelState = new JLabel();                  
     
    /****************         メニューバー用変数　　**********************/
    final String[] strMenu = { "ファイル", "編集", "検索", "ツール", "設定", "ヘルプ"} ;
    /**
     * Mnemonic letters shown in brackets after each top menu title. This array and the next are
     * parallel to strMenu by index.
     */
    final String[] strMenuNemonic = { "F", "E", "S", "T", "C", "H"} ;
    /**
     * Key codes given to setMnemonic for each top menu, parallel to strMenuNemonic.
     */
    final int[] intMenuNemonic = { KeyEvent.VK_F, KeyEvent.VK_E, KeyEvent.VK_S, KeyEvent.VK_T, KeyEvent.VK_C, KeyEvent.VK_H } ;
    /**
     * Item labels per menu; row i belongs to menu i. Each label without its bracketed mnemonic is
     * also the action command that actionPerformed matches on, so editing a label here requires
     * the same edit in the dispatcher.
     */
    final String[][] strItem = { { "新規", "新規(雛型)", "開く", "上書き保存", "名前を付けて保存", "HTML形式で保存", "シートを閉じる", "印刷", "終了" },
                                 { "元に戻す", "やり直す", "切り取り", "コピー", "貼り付け", "削除", "すべて選択", "フォント", "整形" },
                                { "検索", "置換" },
                                { "コンパイル", "実行(アプリケーション)", "実行(アプレット)", "ドキュメント作成" },
                                { "設定", "Look&Feel" },
                                { "リファレンス", "ヘルプ", "バージョン情報" } 
                               } ;
    /**
     * Mnemonic letters appended in brackets to each item label. Every row must have the same
     * length as the matching row of strItem, or building the menus indexes past its end.
     */
    final String[][] strItemNemonic = { { "N", "M", "O", "S", "A", "W", "C", "P", "X" },
                                        { "U", "R", "T", "C", "P", "L", "A", "F", "N" },
                                        { "F", "H" },
                                        { "J", "1", "2", "D" },
                                        { "C", "L" },
                                        { "R", "H", "A" } 
                                       } ;
    /**
     * Key codes for setMnemonic on each item, parallel row by row to strItemNemonic.
     */
    final int[][] intItemNemonic = { { KeyEvent.VK_N, KeyEvent.VK_M, KeyEvent.VK_O, KeyEvent.VK_S, KeyEvent.VK_A, KeyEvent.VK_W, KeyEvent.VK_C, KeyEvent.VK_P, KeyEvent.VK_X },
                                     { KeyEvent.VK_U, KeyEvent.VK_R, KeyEvent.VK_T, KeyEvent.VK_C, KeyEvent.VK_P, KeyEvent.VK_L, KeyEvent.VK_A, KeyEvent.VK_F, KeyEvent.VK_N },
                                     { KeyEvent.VK_F, KeyEvent.VK_H },
                                     { KeyEvent.VK_J, KeyEvent.VK_1, KeyEvent.VK_2, KeyEvent.VK_D },
                                     { KeyEvent.VK_C, KeyEvent.VK_L },
                                     { KeyEvent.VK_R, KeyEvent.VK_H, KeyEvent.VK_A } 
                                   } ;
    /**
     * Accelerator key per item, parallel to strItem. A 0 entry means the item gets no accelerator;
     * the menu-building loop skips it.
     */
    final int[][] intKeyStrokeCode = { { KeyEvent.VK_N, KeyEvent.VK_M, KeyEvent.VK_O, KeyEvent.VK_S, 0, 0, 0, KeyEvent.VK_P, 0 },
                                       { KeyEvent.VK_Z, KeyEvent.VK_Y, KeyEvent.VK_X, KeyEvent.VK_C, KeyEvent.VK_V, KeyEvent.VK_DELETE, KeyEvent.VK_A, KeyEvent.VK_F5, KeyEvent.VK_F6 },
                                       { KeyEvent.VK_F, KeyEvent.VK_H },
                                       { KeyEvent.VK_J, KeyEvent.VK_1, KeyEvent.VK_2, 0 },
                                       { KeyEvent.VK_F7, KeyEvent.VK_F8 },
                                       { KeyEvent.VK_F9, 0, 0 } 
                                     } ;
                                      
    /**
     * Modifier mask paired with each entry of intKeyStrokeCode; 0 means the key alone. For
     * example, row 1 column 0 pairs Z with CTRL_MASK, giving Ctrl+Z for undo.
     */
    final int[][] intKeyStrokeMode = { { InputEvent.CTRL_MASK, InputEvent.CTRL_MASK, InputEvent.CTRL_MASK, InputEvent.CTRL_MASK, 0, 0, 0, InputEvent.CTRL_MASK, 0 },
                                       { InputEvent.CTRL_MASK, InputEvent.CTRL_MASK, InputEvent.CTRL_MASK, InputEvent.CTRL_MASK, InputEvent.CTRL_MASK, 0, InputEvent.CTRL_MASK, 0, 0 },
                                       { InputEvent.CTRL_MASK, InputEvent.CTRL_MASK },
                                       { InputEvent.CTRL_MASK, InputEvent.CTRL_MASK, InputEvent.CTRL_MASK, 0 },
                                       { 0, 0 },
                                       { 0, 0, 0 } 
                                     } ;
      
    /**
     * Labels of the right-click menu. These items get no explicit action command, so Swing uses
     * the label text itself, and each label matches the same dispatcher branch as the menu item of
     * that name.
     */
    final String[] strPopup = { "元に戻す", "やり直す", "切り取り", "コピー", "貼り付け", "削除", "上書き保存", "コンパイル", "実行(アプリケーション)", "実行(アプレット)", "シートを閉じる" };

    /**
     * Filled in the constructor from the menu arrays and then installed on the frame.
     */
    JMenuBar menuBar = new JMenuBar();
    /**
     * One JMenu per entry of strMenu, created in the constructor.
     */
    JMenu[] menu;    
    /**
     * Jagged array: row i holds the items of menu i, sized from strItem[i].
     */
    JMenuItem[][] menuItem;
    /**
     * Shown by the mouse listener that addNewElement attaches to each sheet's text component.
     */
    JPopupMenu popMenu = new JPopupMenu();
    /**
     * Sized to match strPopup so the constructor can fill one item per label.
     */
    JMenuItem[] popItem = new JMenuItem[strPopup.length];
        
    /****************         ツールバー用変数　　**********************/
    final Icon[]     iconMenu = { new ImageIcon(CafeImage2.iconNew), new ImageIcon(CafeImage2.iconProto), new ImageIcon(CafeImage1.iconClose), new ImageIcon(CafeImage2.iconOpen),
                                  new ImageIcon(CafeImage2.iconSave), new ImageIcon(CafeImage2.iconSaveAs), new ImageIcon(CafeImage2.iconSearch), new ImageIcon(CafeImage1.iconChange),
                                  new ImageIcon(CafeImage1.iconCompile), new ImageIcon(CafeImage2.iconRun1), new ImageIcon(CafeImage2.iconRun2) 
                                } ;
    /**
     * Action command and tooltip for each toolbar button, parallel to iconMenu by index. Each
     * string equals a menu command, so a button and its menu item run the same dispatcher branch.
     */
    final String[]   strIconCommand = { "新規", "新規(雛型)", "シートを閉じる", "開く", "上書き保存", "名前を付けて保存", "検索", "置換", "コンパイル", "実行(アプリケーション)", "実行(アプレット)" } ;	    
    /**
     * Created in the constructor with one button per icon.
     */
    JButton[] buttonIcon;
    /**
     * Placed at the top of the window.
     */
    JToolBar toolBar = new JToolBar();
    /****************           その他変数　　********************/
    JFileChooser fileChooser;
    /**
     * File filter that setLookAndFeel re-applies to fileChooser after each UI refresh.
     */
    OpenFilter ff = new OpenFilter();
    
    /**
     * Created anew on each Font command, so it always opens on the font last stored in config.
     */
    FontDialog fontDialog;
    /**
     * Shared search/replace dialog used by the search, replace and template commands.
     */
    SearchDialog searchDialog;
    /**
     * Holds the settings; the constructor reads config from it, and finalCheck calls setConfig on
     * it to store the updated values.
     */
    ConfigDialog configDialog;
    /**
     * Instance used to call the static JOptionPane dialog methods throughout the class.
     */
    JOptionPane op = new JOptionPane();
    /**
     * Selector for getName: bare file name without extension.
     */
    static final int NAME = 0;
    /**
     * Selector for getName: absolute path without extension.
     */
    static final int PATH = 1;
	
    /**
     * Settings object shared with every Editor created by addNewElement and read by the compile,
     * run and browser commands.
     */
    ConfigData config;
    
    /**
     * Messages for a compile with no error output; runCompiler picks one at random, which with a
     * single entry is always that entry.
     */
    static final String[] strMes = {"コンパイルエラーはありません"};


    /** 
      MagCup を構築する。 
   */      
    public MagCup() throws Exception
    {   super("MagCup 1.04");          
    	// Routes window closing to finalCheck, which handles saving and exit; the frame itself
    	// stays open when finalCheck returns without exiting.
    	addWindowListener(this) ;
    	setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        try {
            // Makes newline-based writes in this JVM use a bare "\n". A SecurityException from a
            // restricted environment is ignored so startup continues.
            System.setProperty("line.separator", "\n");
        } catch(Exception e) {}
        // Regions are named with string constraints ("Center", "South", "North") that BorderLayout
        // accepts through add(String, Component).
        contentPane = this.getContentPane();	    
        contentPane.setLayout(new BorderLayout());
	    	    
        contentPane.add("Center", tabPane);
	    
        contentPane.add("South", labelState);
  
		contentPane.add("North", toolBar);

        // The config dialog is built first because the file chooser, look-and-feel index, window
        // size and first Editor all read their values from the ConfigData it returns.
        configDialog = new ConfigDialog(this);
        config = configDialog.getConfigData();           

		// The chooser opens in the folder saved at the last exit.
		fileChooser = new JFileChooser(config.getLastFolder()); 
       
        // Restores the look-and-feel index saved at the last exit; setLookAndFeel applies it
        // further down.
        LookAndFeel.lookCount = config.getLastLookAndFeel();
		config.getLastFont();     

        /* 最初のシートを開く */
        addNewElement();

        // The first sheet has to exist before the listeners and getCurrentEditor calls further
        // down, since they index vectorEdit by the selected tab.
        labelState.setFont(LABEL_FONT);
  
        /****************         メニューバー表示  　　**********************/
        menu = new JMenu[strMenu.length];
        // Rows are allocated per menu because the menus hold different numbers of items, for
        // example 9 for the file menu and 2 for the search menu.
        menuItem = new JMenuItem[strMenu.length][];
        for (int i = 0; i < strMenu.length; i++)        {
            // The visible title gets the mnemonic letter in brackets, for example the title of
            // menu 0 followed by "(F)".
            menu[i] = new JMenu(strMenu[i] + "(" + strMenuNemonic[i] + ")");
            menu[i].setFont(new Font("ＭＳ 明朝",Font.PLAIN,13));
            menu[i].setMnemonic(intMenuNemonic[i]);
            menuBar.add(menu[i]);

            menuItem[i] = new JMenuItem[strItem[i].length];
            for (int j = 0; j < strItem[i].length; j++) {
                // Item text carries the bracketed mnemonic, so the action command is set to the
                // bare label on the next lines; without that, the dispatcher's string comparisons
                // would never match.
                menuItem[i][j] = new JMenuItem(strItem[i][j] + "(" + strItemNemonic[i][j] + ")");
                menuItem[i][j].setMnemonic(intItemNemonic[i][j]);
                menuItem[i][j].addActionListener(this);
                menuItem[i][j].setActionCommand(strItem[i][j]);
                menuItem[i][j].setFont(new Font("ＭＳ ゴシック",Font.ITALIC,13));
                menu[i].add(menuItem[i][j]);
                // Items whose key code is 0 get no accelerator.
                if (intKeyStrokeCode[i][j] != 0) {
                    menuItem[i][j].setAccelerator(KeyStroke.getKeyStroke(intKeyStrokeCode[i][j], intKeyStrokeMode[i][j]));
                }
                // Separators go after particular items in each menu. In the file menu they follow
                // index 5, 6 and 7, which sets off the close-sheet and print items from the save
                // items and from exit.
                if (i == 0 && (j == 5 || j == 6 || j == 7))
                    menu[i].addSeparator();
                if (i == 1 && (j == 1 || j == 6 || j == 7))
                    menu[i].addSeparator();
                if (i == 3 && (j == 0 || j == 2))
                    menu[i].addSeparator();
                if (i == 4 && j  == 0)
                    menu[i].addSeparator();
                if (i == 5 && j == 0)
                    menu[i].addSeparator();
            }
        }
        setJMenuBar(menuBar) ;

        // Popup items use their label as action command, and separators follow indices 1, 5, 6, 7
        // and 9.
        for (int i = 0; i < strPopup.length; i++) {
            popItem[i] = new JMenuItem(strPopup[i]);
            popItem[i].addActionListener(this);
            popItem[i].setFont(new Font("ＭＳ ゴシック",Font.ITALIC,13));
            popMenu.add(popItem[i]);

            if (i == 1 || i == 5|| i == 6|| i == 7|| i == 9 )
                popMenu.addSeparator();
        }
        /****************         ツールバー表示　　**********************/
        buttonIcon = new JButton[iconMenu.length];
        // One button per icon. The tooltip and action command both come from strIconCommand, so a
        // click runs the same branch as the menu item with that label.
        for (int i = 0; i < iconMenu.length ; i++) {
            buttonIcon[i] = new JButton(iconMenu[i]);
            buttonIcon[i].setActionCommand(strIconCommand[i]);
            buttonIcon[i].setToolTipText(strIconCommand[i]);
            buttonIcon[i].addActionListener(this);
            buttonIcon[i].setFont(new Font("ＭＳ 明朝",Font.ITALIC,10));
            toolBar.add(buttonIcon[i]);
            // Separators after buttons 1, 2, 5, 7 and 8 group the buttons into new/close,
            // open/save, search/replace, compile and run.
            if (i == 1 || i == 2 || i == 5 || i == 7 || i == 8)
                toolBar.addSeparator();
        }
        /****************         その他の表示　　**********************/
        setSize(config.getSizeX(), config.getSizeY());
        // Window size and position are restored from the values finalCheck stored at the last
        // exit.
        setLocation(config.getLocationX(), config.getLocationY());
               
        // The search dialog must exist before setLookAndFeel, which calls setLookAndFeel on it.
        searchDialog = new SearchDialog(this);
	   
        // Applies the look-and-feel index restored earlier to the frame, both dialogs and the file
        // chooser.
        setLookAndFeel();
        setIconImage(new ImageIcon(CafeImage1.iconTitle).getImage());        
		// The frame is shown before the checks below, so their warning dialogs have a visible
		// parent.
		setVisible(true);

        /* JAVAがインストールされているかどうかのチェック*/
        File fo = new File(config.getJavaPath());
        if (fo.exists() == false) {
            // Only a notice; startup continues, and the JDK path can be set later through the
            // settings menu.
            op.showMessageDialog(this,"Javaシステムフォルダが見つかりません。\n"+
								 "設定メニューでJ2SDKのパス(例．c:/j2sdk1.4.?/bin/)\n"+
								 "を設定して下さい","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);         
        }      
		// Falls back to "0.0" if the system property cannot be read.
		String jv = "0.0";
		try { 
			jv = System.getProperty("java.version");
		} catch(Exception e) {
		}
		// Plain string comparison that ignores case, not a numeric version comparison. For example
		// "1.3.1" sorts before "1.4.1", so the notice is shown; "1.4.2" sorts after it, so no
		// notice appears.
		if(jv.compareToIgnoreCase("1.4.1") < 0) {
			op.showMessageDialog(this,"現在インストールされているj2sdkのバージョンでは\n"+
									  "正しく動作しないことがあります。",
						  "MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);         
		}
	    
		/* ブラウザがインストールされているかどうかのチェック*/        
        File bo = new File(config.getBrowserPath());
        // The browser path is used later by the reference, help and applet commands; a missing
        // browser only produces a notice here.
        if (bo.exists() == false) {
            op.showMessageDialog(this,"ブラウザが見つかりません。\n"+
									  "設定メニューでブラウザのパス(ファイル名含む)\n"+
									  "を設定して下さい","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);         
        }              

        //　最初のタブ部をアクティヴにする
        Editor ed = (Editor)vectorEdit.elementAt(0);
        // Puts the caret in the first sheet. The tab ChangeListener is registered only after this,
        // so no selection events reach stateChanged while the constructor is building the first
        // tab.
        ed.setCursor();
        
       /*　タブ選択状態の変化を伴うイベントの処理 */ 
       tabPane.addChangeListener(this);
    }

    /***************************************************************************
    *   タブの選択が変わったら選択されたシートにフォーカスを移す
    ****************************************************************************/    
    public void stateChanged(ChangeEvent e)
    {   if (tabPane.getSelectedIndex()==-1)  return;  
            // An index of -1 means no tab is selected, so there is no editor to focus; otherwise
            // the newly selected sheet's text area gets keyboard focus.
            catchFocus();
    } 

    /***************************************************************************
    *  window close()               *
    ****************************************************************************/    
    public void windowClosing( WindowEvent e ) { finalCheck();  }    
    /**
     * The remaining WindowListener callbacks are required by the interface and do nothing.
     */
    public void windowOpened( WindowEvent e ) { }
    public void windowClosed( WindowEvent e ) { }
    public void windowIconified( WindowEvent e ) { }
    public void windowDeiconified( WindowEvent e ) { }
    public void windowActivated( WindowEvent e ) { }
    public void windowDeactivated( WindowEvent e ) { }       

    /** 
      ActionListenerイベントを処理する。「終了」ボタンが選択されたならばアプリケーションを終了する。 
      
      @param event ActionEvent オブジェクト
	  */ 
    public void actionPerformed(ActionEvent event)
    {   String actionCommand = event.getActionCommand();
        /* メニューやアイコンのチェック*/
        if (actionCommand.equals("新規"))        {
            // Every branch below is a separate if, but all command strings are distinct, so at
            // most one branch runs for each event.
            addNewElement();
            // addNewElement selects the new tab, so later commands apply to the new sheet.
            labelState.setText("新規ファイルを開きました");
        }	
        if (actionCommand.equals("新規(雛型)"))	        {
            openProtoType();
        }
        if (actionCommand.equals("開く")) 	        {
            openFile();
        }
        if (actionCommand.equals("上書き保存"))	        {
            overWrite();
        }	
        if (actionCommand.equals("名前を付けて保存"))	        {
            saveAs();
        }
        if (actionCommand.equals("HTML形式で保存"))	        {
            saveAsHTML();
        }
        if (actionCommand.equals("シートを閉じる"))	        {
            closeSheet();
        }
        if (actionCommand.equals("印刷"))        	        {       
            // The preview dialog gets the whole text of the current sheet; an empty sheet only
            // produces a notice.
            String text = getCurrentEditor().getText();
            if (text.equals(""))
                op.showMessageDialog(this,"印刷するデータがありません","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);                       
            else                 
                new PreviewDialog(MagCup.this,text,new Font("ＭＳ ゴシック",Font.PLAIN,10));
        }
        if (actionCommand.equals("終了"))	        {    
            finalCheck();
        }	

        if (actionCommand.equals("元に戻す"))	        {    
            // Undo, redo and the clipboard operations below act only on the sheet in the selected
            // tab.
            getCurrentEditor().editorUndo();
        }	
        if (actionCommand.equals("やり直す"))	        {
            getCurrentEditor().editorRedo();
        }	
        if (actionCommand.equals("切り取り"))	        {
            getCurrentEditor().getJavaText().cut();
        }	
        if (actionCommand.equals("コピー"))	        {
            getCurrentEditor().getJavaText().copy();
        }	
        if (actionCommand.equals("貼り付け"))	        {
            getCurrentEditor().getJavaText().paste();
        }	
        if (actionCommand.equals("削除"))	        {
            // Deleting replaces the current selection with an empty string.
            getCurrentEditor().getJavaText().replaceSelection("");
        }	
        if (actionCommand.equals("すべて選択"))	        {
            getCurrentEditor().selectAll();
        }	
        if (actionCommand.equals("フォント"))	        {
            /* フォントダイアログの表示 */  
            fontDialog = new FontDialog(this, config.getLastFont());
            // The dialog is assumed to be modal, so getFontInfo is read after the user closes it.
            // A null result means cancel: the font stays unchanged and only the status line
            // reports it.
            fontDialog.setVisible(true);    
            
            Font f = fontDialog.getFontInfo();
            if (f!=null) {
				// The chosen font is stored in config as well as applied to the current sheet, so
				// the next font dialog and the next exit both see it.
				config.setLastFont(f);                
                getCurrentEditor().setFontInfo(f);
                labelState.setText("フォント="+f.getFontName()+",サイズ="+f.getSize()+"に設定しました");                        
            } else  
                labelState.setText("フォントの設定を取消しました");                        
        }	
        if (actionCommand.equals("整形"))	        {
            Editor ed = getCurrentEditor();
            JavaText jt = ed.getJavaText();
            // Carriage returns are removed first so the text holds only "\n" line breaks before it
            // is re-indented with the configured tab width and re-highlighted.
            jt.deleteCode("\r");
            new Reform(jt,config.getTabSpace());
            ed.setMark(jt, config.getAllColor());
        }	
        if (actionCommand.equals("検索"))		 {
        	Editor ed = getCurrentEditor();
        	// For a sheet with no file, deleteCode is called on the editor before the search
        	// dialog takes its text component.
        	if (ed.getCurrentFile()==null)
        		ed.deleteCode();
            // Search and replace share one dialog; search and change act on the selected sheet's
            // text component.
            searchDialog.search(ed.getJavaText());
        }	
        if (actionCommand.equals("置換"))		 {
        	Editor ed = getCurrentEditor();
        	if (ed.getCurrentFile()==null)
        		ed.deleteCode();
            searchDialog.change(ed.getJavaText());
        }	
        if (actionCommand.equals("コンパイル"))  {
            // The repaints after each tool command refresh the tabs and status line once any
            // dialogs the command opened have closed.
            runCompiler();     
            tabPane.repaint();
            labelState.repaint();       
        }                        	
        if (actionCommand.equals("実行(アプリケーション)"))	 {
            runApplication();
            tabPane.repaint();
            labelState.repaint();
        }							
        if (actionCommand.equals("実行(アプレット)")) {
            runApplet();               
            tabPane.repaint();
            labelState.repaint();
        }                           
        if (actionCommand.equals("ドキュメント作成")) {
            runJavaDoc();               
            tabPane.repaint();
            labelState.repaint();
        }                           
        if (actionCommand.equals("設定"))	        {
            configDialog.setVisible(true);
        }	
        if (actionCommand.equals("Look&Feel"))	        {
            // Moves to the next look-and-feel and wraps to the first one at the end: with three
            // entries, index 2 becomes (2 + 1) % 3 = 0.
            LookAndFeel.lookCount = (LookAndFeel.lookCount + 1) % LookAndFeel.strLook.length;

            setLookAndFeel();
        }	
        if (actionCommand.equals("リファレンス"))	        {
            try{
                // The browser is launched with the reference URL as its argument, each passed on
                // its own so a path with spaces is kept; any launch failure is ignored without a
                // message.
                Runtime.getRuntime().exec(new String[] {config.getBrowserPath(),config.getReferenceUrl()});
            } catch(Exception e) { }
        }	
        if (actionCommand.equals("ヘルプ"))	        {
            try{
				// Builds the absolute path of the help page under the CafeSystem folder in the
				// working directory.
				StringBuffer p = new StringBuffer(new File("CafeSystem/Help1.04.html").getAbsolutePath());
                int q = p.toString().indexOf("\\\\");
                if (q >= 0)
                    p.toString().indexOf("//");
                // Only the first pair of backslashes found, if any, is replaced by one forward
                // slash before the path is passed to the browser.
                if (q >= 0)
                    p = p.replace(q,q+2,"/");

                Runtime.getRuntime().exec(new String[] {config.getBrowserPath(),p.toString()});
            } catch(Exception e) { }
        }	
        if (actionCommand.equals("バージョン情報"))	        {
            // Constructing the dialog is enough; no reference to it is kept.
            new VersionDialog(MagCup.this);
        }
    }

    /***************************************************************************
    *             雛型を開く      　　　　　　　　　　                                                                   *
    ****************************************************************************/      
    public void openProtoType() {
        // Builds the list of template names from config for the choice dialog, with the first name
        // preselected.
        String[] str = new String[config.getProtoTypeLength()];
        String path = "";
          for (int i = 0 ; i < config.getProtoTypeLength(); i++ )        
            str[i] = config.getProtoTypeName(i);
         
        String s = (String)op.showInputDialog(this,"どれを開きますか？","MagCup : 確認",JOptionPane.QUESTION_MESSAGE,null,str,str[0]);                 	
        // A null result means the dialog was closed or cancelled; nothing is opened.
        if (s==null) {
		    labelState.setText("新規作成を取消しました");
		    return;
        }    
        // Maps the chosen name back to its template path by index. If names repeat, the last
        // matching index wins.
        for (int i = 0 ; i < str.length; i++ ) {
        	if (s.equals(str[i]))
        		path = config.getProtoTypePath(i);
        }   			
        try
        {   
            // A non-empty current sheet is kept, and the template opens in a new tab; an empty
            // current sheet is reused.
            if (!getCurrentEditor().getText().equals(""))
                addNewElement();
            Editor ed = getCurrentEditor();
            ed.openFile(new File(path));
            // Clearing the file after loading keeps the template untitled, so the template file is
            // not overwritten: later saves go through saveAs, and the compile and run commands
            // refuse to run.
            ed.setCurrentFile(null);
       
            tabPane.setTitleAt(tabPane.getSelectedIndex(), "NO NAME");
            labelState.setText("雛型(プロトタイプ)を読込みました");
                                
            /* 雛型の時のクラス名の変更*/
            op.showMessageDialog(this,"クラス名(?????)を設定して下さい","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);                 	            
        	// After the notice, the replace dialog starts with the "?????" placeholder as its
        	// search text, so the user can put in the real class name.
        	searchDialog.change(ed.getJavaText(),"?????");
        				             	    	    	
        } catch (Exception e)        	
            {          
            labelState.setText("読込みに失敗しました");
            }
    }
	 	     
    /***************************************************************************
    *             ファイルを開く      　　　　　　　　　　                                                                   *
    ****************************************************************************/      
    public void openFile()
    {    
        // Any exception while choosing or reading the file ends in a single failure message on the
        // status line.
        try
        {   
            if (fileChooser.showOpenDialog(contentPane) == JFileChooser.APPROVE_OPTION)
            {   
                /* すでに開かれていないかをチェック*/
                File fc = fileChooser.getSelectedFile();
                // If any open sheet already edits the chosen file, that tab is selected instead of
                // loading a second copy.
                for (int i = 0 ; i < vectorEdit.size(); i ++ )
                {   if (fc.equals(((Editor)vectorEdit.elementAt(i)).getCurrentFile()))                             
                    {   try
                        {   //すでに開かれている
                            tabPane.setSelectedIndex(i);
                             op.showMessageDialog(this,fc.getAbsolutePath()+"は既に開かれています","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);
                        } catch(Exception ce) {}         
                        return;         
                    }
                }
                                
                // As with templates, an empty current sheet is reused; otherwise a new tab
                // receives the file.
                if (!getCurrentEditor().getText().equals(""))
                    addNewElement();
                Editor ed = getCurrentEditor();
                ed.openFile(fc);
                  
                // The tab title becomes the bare file name, and the status line shows the absolute
                // path.
                tabPane.setTitleAt(tabPane.getSelectedIndex(), fc.getName());                        
                labelState.setText(ed.getCurrentAbusolutePath()+"を読込みました");
            }
        } catch (Exception ee)
            {                 
            labelState.setText("読込みに失敗しました");
            }
    }       


    /***************************************************************************
    *             タブを閉じる      　　　　　　　　　　                                                                   *
    ****************************************************************************/      
    public void closeSheet()
    {   Editor ed = getCurrentEditor();
        // The last remaining sheet cannot be closed, so vectorEdit never becomes empty.
        if (tabPane.getTabCount() > 1)        {
            int tab = tabPane.getSelectedIndex();  
            String name = ed.getCurrentName();
            /******************  今見ているシートが変化しているか　変化していたら更新　*********************/
            if (ed.changeDocument()) {  
                // Untitled sheets are named "NO NAME" in the prompt, and the sheet number is shown
                // starting from 1.
                if (name == null) name = "NO NAME";
                String mes = "シート"+(tab+1)+"枚目の\n"+name+"は修正されています\n"+"保存しますか？";        		        		
        	    int ret = op.showConfirmDialog(this,mes,"MagCup : 保存確認",JOptionPane.YES_NO_CANCEL_OPTION);        		        	                        
			    // Cancel or closing the prompt keeps the sheet open; Yes saves (going through saveAs
			    // for an untitled sheet) and keeps it open when that save is cancelled or fails; No
			    // closes the sheet.
			    if (ret == JOptionPane.CANCEL_OPTION || ret == JOptionPane.CLOSED_OPTION) return;
            	else if (ret == JOptionPane.YES_OPTION)            	
            	    overWrite();   
			    if (ret == JOptionPane.YES_OPTION && ed.changeDocument()) return;
            }
			/****************  シートを閉じる*****************************************/		                
            tabPane.remove(tab) ;
            // The editor is removed at the same index as the tab, so tab i and vectorEdit element
            // i stay paired for the sheets that remain.
            vectorEdit.remove(tab) ;       
            try {
            	// After closing, selection moves to the first sheet, whichever sheet was closed.
            	tabPane.setSelectedIndex(0);
            } catch(Exception e) {}			
            labelState.setText("");
        } else {
            op.showMessageDialog(this,"これ以上削除することはできません","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /***************************************************************************
    *             コンパイルを行う      　　　　　　　　　　                                                                   *
    ****************************************************************************/        
    public void runCompiler() 
    {   Editor ed = getCurrentEditor();
        /******************  今見ているシートが変化しているか　変化していたら更新　*********************/
        if (ed.changeDocument()) {	            	
    	    // Compiling reads the file on disk, not the text in the editor, so unsaved changes are
    	    // only warned about; No aborts.
    	    String mesUp = "このプログラムは修正されています\n保存せずにコンパイルを続行しますか？";      
	        if (op.showConfirmDialog(this,mesUp,"MagCup : 続行確認",JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION)                        
	            return;    		    		    		
        }   
        
        // An untitled sheet cannot be compiled, because javac needs a file path.
        if (ed.getCurrentFile() != null)
        {   try {	                
            String cpath = ed.getCurrentAbusolutePath();
            
            // When enabled in the settings, writes a batch file next to the source holding the
            // same javac command followed by pause. An existing batch file is left untouched.
            if(config.getCreateBatFile()) {
                File bat = new File(ed.getCurrentParent()+"/"+ed.getOnlyName()+".bat");
                if (bat.exists() == false) {
                    BufferedWriter bp = new BufferedWriter(new FileWriter(bat));    	    	    
                    bp.write(config.getJavaPath()+"javac"+" -classpath "	+					 
					addDoubleQuote(ed.getCurrentParent())+";"+addDoubleQuote(config.getClassPath())+" "+addDoubleQuote(cpath)+"\r\n"+"pause");               
	                bp.close();
                }
            }
            
            // The classpath is the source folder plus the configured classpath, joined with the
            // platform's path separator; each argument is passed on its own, so spaces are kept.
            Process c1 = Runtime.getRuntime().exec(new String[] {
                config.getJavaPath()+"javac","-classpath",
					ed.getCurrentParent()+File.pathSeparator+config.getClassPath(),
					cpath});
                                                
            // Only javac's error stream is read, and an empty result counts as a successful
            // compile.
            BufferedReader br = new BufferedReader(new InputStreamReader(c1.getErrorStream()));
            String line;            			
            String mes = "" ;        
            while ((line = br.readLine()) != null)	 {          
		        mes += line+"\n";
            }
            br.close() ;
            // On success the message becomes the no-error text, and optionally a jar is built in
            // the source folder.
            if (mes.equals("")){	 
                mes = strMes[Math.abs((new Random()).nextInt()) % strMes.length];  
                File tempManifest = null;
                try {
                if (config.getCreateJarFile()) {                    
                    // The manifest is a temporary file in the source folder with a Main-Class line
                    // naming the sheet's file name without its extension, for example Foo for
                    // Foo.java.
                    tempManifest = File.createTempFile("Jar", ".man", new File(ed.getCurrentParent()));   
                    BufferedWriter pr = new BufferedWriter(new FileWriter(tempManifest));

                    pr.write("Main-Class: "+ed.getOnlyName()+"\n");

                    pr.close();
                
    	            // Runs "jar cfm Foo.jar <manifest>" followed by every .class file that ClassFilter
    	            // lists in the source folder, with that folder as working directory; the tool's
    	            // standard output is appended to the message.
    	            File[] classes = new File(ed.getCurrentParent()).listFiles(new ClassFilter());
    	            String[] p2 = new String[4+classes.length];
    	            p2[0] = (config.getJavaPath()+"jar");
    	            p2[1] = "cfm";
    	            p2[2] = ed.getOnlyName()+".jar";
    	            p2[3] = tempManifest.getName();
    	            for (int i = 0; i < classes.length; i++)
    	                p2[4+i] = classes[i].getName();
                
    	        	Process c2 = Runtime.getRuntime().exec(p2, null , new File(ed.getCurrentParent()));
    	   	        br = new BufferedReader(new InputStreamReader(c2.getInputStream())) ;
                 			        
    		        while((line=br.readLine())!=null) {       
                        mes += line+"\n";
    	   		    }
    		        br.close() ;	

        			if (!config.getClassPath().equals("")) {  // クラスパスがあるかの確認
        				StringTokenizer st = new StringTokenizer(config.getClassPath(),File.pathSeparator);
        				while (st.hasMoreTokens()) {
        					File contents = new File(st.nextToken());    
        					try { 
	            				// A failure with one classpath entry, such as a path that is not a
	            				// directory, skips only that entry.
	            				File[] files = contents.listFiles(new ClassFilter());
        	        			for (int i = 0 ; i < files.length; i++) {
    		    	        		String[] p3 = new String[6];
		    	   	        		p3[0] = (config.getJavaPath()+"jar");
				   		        	p3[1] = "uf" ;
						            p3[2] = ed.getOnlyName()+".jar";
						            p3[3] = "-C";
    						        p3[4] = contents.getAbsolutePath();
		            				p3[5] = files[i].getName();

        			   		        Process c3 = Runtime.getRuntime().exec(p3 ,null ,new File(ed.getCurrentParent())); 
        			   		        br = new BufferedReader(new InputStreamReader(c3.getInputStream())) ;
        			   		        String line2;
        			   		        while ((line2 = br.readLine()) != null) {       
        	          				    mes +=	( line2+"\n");
        				            }
       					            br.close();   			
        		            }
        				    } catch (Exception ic) {}     
        				}                			
        			}
                }           
                } finally {
                /* マニフェストの一時ファイルを削除*/
                if (tempManifest !=null) {
                    // The temporary manifest is deleted once jar creation has finished or failed.
                    tempManifest.delete();
                }
                }
            }
            // The collected compiler and jar output, or the no-error message, is shown together
            // with the sheet's text component.
            new ErrorDialog(MagCup.this, mes,ed.getJavaText());                   
        }
        catch(Exception ec) {
            // Exceptions from writing files or starting processes leave only a status message.
            labelState.setText("コンパイルに失敗しました");
        }
        }        else { 
            op.showMessageDialog(this,"ファイル名がありません","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);                 	
        }
    }
	    
    /***************************************************************************
    *             プログラムを実行する      　　　　　　　　　　                                                                   *
    ****************************************************************************/      
    public void runApplication()
    {   Editor ed = getCurrentEditor();
        // Running needs a saved sheet whose class file sits next to the source: getName with PATH
        // drops the extension, so C:/w/Foo.java is checked as C:/w/Foo.class.
        if (ed.getCurrentFile() != null)
        {   
            /******************  Classファイルがあるかをチェック　*********************/
            File destJavaFile = new File(getName(ed,PATH)+".class");						                
            if (destJavaFile.exists() == false) {	            	
        	           op.showMessageDialog(this,"コンパイルされていません","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);                 	
            	return;
            }                                          
            /******************  今見ているシートが変化しているか　変化していたら更新　*********************/
            if (ed.changeDocument()) {	            	
    	        String mesUp = "このプログラムは修正されています\n保存&コンパイルせずに実行を続行しますか？";      
		        if (op.showConfirmDialog(this,mesUp,"MagCup : 続行確認",JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION)                        
		        	return;    		    		    		
            }
			/******************  今見ているシートのtextとファイルのチェック　*********************/            
            File fc = ed.getCurrentFile();
			File fk = new File(getName(ed,PATH)+".class");				
			// Source modified after the class file suggests a stale build; the user may still go
			// on.
			if (fc.lastModified() > fk.lastModified()) {      		
	           	String mesUp = "classファイルが最新ではありません\n保存&コンパイルせずに実行を続行しますか？";
		        if (op.showConfirmDialog(this,mesUp,"MagCup : 続行確認",JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
		            return;	            			
 			}			
            // 実行クラス名を取得
            String pack = getName(ed,NAME);
            
            // The frame is minimised while the program runs and restored once its output streams
            // have been read.
            setState(ICONIFIED);          
	            
            Process c3 = null;  
            String mes = "";  
            BufferedReader br = null;
            String line = ""; 
            try {
                // Runs java with the source folder and configured classpath, in the source folder,
                // passing the arguments as an array so no splitting on spaces occurs.
                String[] p3 = {config.getJavaPath()+"java","-cp",ed.getCurrentParent()+File.pathSeparator+config.getClassPath(),pack};                 
                c3 = Runtime.getRuntime().exec(p3,null,new File(ed.getCurrentParent())); 
                // The program gets no keyboard input, and its error stream is read on a thread of its
                // own, so that neither it nor this loop waits on a pipe that nobody reads.
                c3.getOutputStream().close();
                final InputStream err = c3.getErrorStream();
                final ByteArrayOutputStream errData = new ByteArrayOutputStream();
                Thread errRead = new Thread() {
                    public void run() {
                        try { err.transferTo(errData); } catch (Exception e) {}
                    }
                };
                errRead.start();
                br = new BufferedReader(new InputStreamReader(c3.getInputStream())) ;
                // Standard output is read to its end first, then the error stream, so the message
                // shows all normal output before any error text.
                while((line=br.readLine())!=null) {
                    mes += line+"\n";
                }            
                br.close();   
                errRead.join();
                br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(errData.toByteArray())));
                while((line = br.readLine())!= null) {
                    mes += line+"\n";
                }
                br.close();   
               // A program that prints nothing is reported as having finished normally.
               if (mes.equals(""))  	    
                    mes="正常終了しました";                
                }
                catch(Exception ec) { mes += "実行に失敗しました\n"+ec.getMessage()+"\n"; }
              
            setState(NORMAL);     
            toFront();
            // An exception while running is added, as a failure, to whatever output was gathered,
            // and all of it is shown.
            new ErrorDialog(MagCup.this, mes,ed.getJavaText());                   				             
            
        } else {
            op.showMessageDialog(this,"ファイル名がありません","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);                 	
        }
    }   	    
    /***************************************************************************
    *             アプレットを実行する      　　　　　　　　　　                                                                   *
    ****************************************************************************/              
    public void runApplet()
    {   Editor ed = getCurrentEditor();
        // Same checks as runApplication: saved file, existing class file, unsaved changes and a
        // class file older than the source.
        if (ed.getCurrentFile() != null)
        {   
            /******************  Classファイルがあるかをチェック　*********************/                       
            File destJavaFile = new File(getName(ed,PATH)+".class");						                
            if (destJavaFile.exists() == false) {	            	
        	           op.showMessageDialog(this,"コンパイルされていません","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);                 	
            	return;
            }       			
            /******************  今見ているシートが変化しているか　変化していたら更新　*********************/
            if (ed.changeDocument()) {	            	
    	        String mesUp = "このプログラムは修正されています\n保存&コンパイルせずに実行を続行しますか？";      
		        if (op.showConfirmDialog(this,mesUp,"MagCup : 続行確認",JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION)                        
		        	return;    		    		    		
            }
			/******************  今見ているシートのtextとファイルのチェック　*********************/
            File fc = ed.getCurrentFile();
			File fk = new File(getName(ed,PATH)+".class");				
			if (fc.lastModified() > fk.lastModified()) {      			
	           	String mesUp = "classファイルが最新ではありません\n保存&コンパイルせずに実行を続行しますか？";
		        if (op.showConfirmDialog(this,mesUp,"MagCup : 続行確認",JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
		            return;	            			
 			}			                              
		// The applet tag's CODE attribute gets the bare class file name, for example Foo.class.
		String fileName = getName(ed,NAME)+".class";
        try {
            int w = 0;
            int h = 0;
            boolean fc1 = true;
            // Asks again until the input parses as an integer; cancelling (a null result) aborts
            // the whole run with a notice.
            while(fc1){
                try {
                    String value = JOptionPane.showInputDialog(MagCup.this,"アプレットの横幅を入力して下さい","MagCup" , JOptionPane.QUESTION_MESSAGE);
                    if (value == null) {    
                         op.showMessageDialog(this,"アプレット実行を取消しました","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);                 		                  
                        return;    
                    }
                    w = Integer.parseInt(value);
                    fc1 = false;
                } catch(Exception ce) {
                }
            }     
                     
            fc1 = true;
            while(fc1){
                try {                             	           
                    // Height is read the same way as width: invalid input asks again, and cancel
                    // aborts.
                    String value = JOptionPane.showInputDialog(MagCup.this,"アプレットの高さを入力して下さい","MagCup" , JOptionPane.QUESTION_MESSAGE);
                    if (value == null) {
        	        op.showMessageDialog(this,"アプレット実行を取消しました","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);                 				
                        return;    
                    }
                    h = Integer.parseInt(value);
                    fc1 = false;
                } catch(Exception he) {
                }
            } 
            //一時ファイルの作成                                                                                     
			File tempFile = File.createTempFile("html",".html",new File(ed.getCurrentParent()));             	    	        
            tempFile.deleteOnExit();
            BufferedWriter pw = new BufferedWriter(new FileWriter(tempFile));
            pw.write("<APPLET WIDTH=\""+w+"\" HEIGHT=\""+h+"\" CODE=\""+fileName+"\"></APPLET>");
            pw.close();
            // If enabled, a permanent Foo.html with the same tag is also written next to the
            // source, unless one already exists.
            if(config.getCreateHtmlFile()) {
	            File html = new File(ed.getCurrentParent()+"/"+ed.getOnlyName()+".html");
                if (html.exists() == false) {
                    pw = new BufferedWriter(new FileWriter(html));    	    	    
                    pw.write("<APPLET WIDTH=\""+w+"\" HEIGHT=\""+h+"\" CODE=\""+fileName+"\"></APPLET>");                            
                    pw.close();
                }
            }
         	    	
         	// The browser opens the temporary page; browser and page are passed as separate
         	// arguments, so spaces in either are kept.
         	Runtime.getRuntime().exec(new String[] {config.getBrowserPath(),tempFile.getAbsolutePath()});		    
                                    	
        } catch(Exception ec) {
            // Any failure in the applet steps is reported with the save-failure message.
            op.showMessageDialog(this,ed.getCurrentName()+"の保存に失敗しました","MagCup : 確認",JOptionPane.ERROR_MESSAGE);                 		
        }
               
        } else {
            op.showMessageDialog(this,"ファイル名がありません","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);                 	
        }
    }
	    
   
    /***************************************************************************
    *             javadocを実行する      　　　　　　　　　　                                                                   *
    ****************************************************************************/    
     public void runJavaDoc()
    {   Editor ed = getCurrentEditor();
        // Here the unsaved-change check comes before the test for a file name.
        if (ed.changeDocument()) {	            	
    	        String mesUp = "このプログラムは修正されています\n保存せずに操作を続行しますか？";      	        
		        if (op.showConfirmDialog(this,mesUp,"MagCup : 続行確認",JOptionPane.YES_NO_OPTION)==JOptionPane.NO_OPTION)                        
		        	return;    		    		    		
        }        
        if (ed.getCurrentFile() != null)
        {   try
            {             
                String cpath = ed.getCurrentAbusolutePath();             
                // A path with a space is refused, and the throw jumps to the catch that sets the
                // failure status.
                if (cpath.indexOf(" ")>=0) {
                    op.showMessageDialog(this,"「"+cpath+"」\n"+
											  "の中に空白文字が含まれています。\n空白を含めないフォルダ＆ファイル名に"+
					  						  "修正してください。",
					    "MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);
	        		throw new Exception();
                    						  
                }
                // Runs javadoc on every .java file in the source folder, with the same folder as
                // output.
                Vector p4 = new Vector();
                p4.addElement(config.getJavaPath()+"javadoc");
                p4.addElement("-d");
                p4.addElement(ed.getCurrentParent());
                File[] sources = new File(ed.getCurrentParent()).listFiles();
                for (int i = 0; i < sources.length; i++)
                    if (sources[i].getName().endsWith(".java"))
                        p4.addElement(sources[i].getPath());
                new ProcessBuilder((String[])p4.toArray(new String[0])).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
				// javadoc's messages are discarded so that it never waits on a full pipe, and the
				// notice appears once it has finished.
				op.showMessageDialog(this,"終了しました。","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);                                                    
            } catch(Exception ee) {                                                    
                 labelState.setText("ドキュメント作成に失敗しました");
            } 
            
        }
        else {
            op.showMessageDialog(this,"ファイル名がありません","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);                 	
        }
    }	
   
    /***************************************************************************
    *             名前をつけて保存      　　　　　　　　　　                                                                   *
    ****************************************************************************/
    public void saveAs()
    {   Editor ed = getCurrentEditor();
        // A sheet that already has a file opens the chooser in that file's folder; an untitled
        // sheet keeps the chooser's last folder.
        try
        {   if(ed.getCurrentFile() != null)
                fileChooser.setCurrentDirectory(new File(ed.getCurrentParent()));        
            int result = fileChooser.showSaveDialog(contentPane);
            if (result == JFileChooser.APPROVE_OPTION)
            {   File f = fileChooser.getSelectedFile();
                // A name without any dot gets ".java" appended, so Foo becomes Foo.java while
                // Foo.txt is kept as it is.
                if (f.getName().indexOf('.')  == -1)
                    f = new File(f.getAbsolutePath() + ".java");
                    
                File fc = ed.getCurrentFile();
                // Saving under a file that another tab edits is refused; the current tab itself is
                // skipped, so saving to its own file is allowed.
                for (int i = 0 ; i < vectorEdit.size(); i ++ )
                {   if (i == tabPane.getSelectedIndex())
                        continue;
                    else if (f.equals(((Editor)vectorEdit.elementAt(i)).getCurrentFile()))                             
                    {   
                        op.showMessageDialog(this,"他シートで編集中のファイル名で保存はできません","MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);                 	
                        return;         
                    }
                }
				// A true result from setCurrentFile leads to the overwrite prompt. Cancelling
				// restores the file the sheet had before, fc, which may be null.
				if (ed.setCurrentFile(f)) {
                	int sna = op.showConfirmDialog(MagCup.this,ed.getCurrentAbusolutePath()+"\n"+"は既に存在します。上書きしますか？","MagCup : 上書き確認",JOptionPane.OK_CANCEL_OPTION);                       
                    if(sna == JOptionPane.OK_OPTION){                    	
                       	ed.saveFile();
                        labelState.setText(ed.getCurrentAbusolutePath()+"を保存しました");
                        tabPane.setTitleAt(tabPane.getSelectedIndex(), ed.getCurrentName());                        
                    } else {
                        ed.setCurrentFile(fc);
                        labelState.setText("保存操作を取消しました");        
                    }
                 }  else {
                        ed.saveFile();
                        labelState.setText(ed.getCurrentAbusolutePath()+"を保存しました");
                        // After a successful save, the tab title takes the new file name.
                        tabPane.setTitleAt(tabPane.getSelectedIndex(), ed.getCurrentName());                        
                 }                      	
            }
            else if (result == JFileChooser.CANCEL_OPTION)
                labelState.setText("保存操作を取消しました");
        } catch (Exception e)        {
                 op.showMessageDialog(this,ed.getCurrentName()+"の保存に失敗しました","MagCup : 確認",JOptionPane.ERROR_MESSAGE);                 	                            
        }
    }


    /***************************************************************************
    *             HTML形式で保存      　　　　　　　　　　                                                                   *
    ****************************************************************************/      
    public void saveAsHTML()
    {   Editor ed = getCurrentEditor();      
       try
       {   
           // HTML export needs a saved sheet, because the output path is the source path with
           // ".html" replacing the extension, for example C:/w/Foo.html.
           if (ed.getCurrentFile() != null)
           {   File f = new File(ed.getPathOnlyName()+".html");
           
               // An existing HTML file is overwritten only after OK.
               if (f.exists())
               {   int sno = op.showConfirmDialog(MagCup.this,ed.getPathOnlyName()+".html\n"+
														  "は既に存在します。上書きしますか？",
                                                          "MagCup : 上書き確認",JOptionPane.OK_CANCEL_OPTION);                        
                   if (sno == JOptionPane.OK_OPTION)                   
                   {   ed.saveHTML(ed.getPathOnlyName()+".html");
                       labelState.setText(ed.getPathOnlyName()+".htmlを保存しました");
                   }
                   else
                       labelState.setText("保存操作を取消しました");
               }
               else
               {   ed.saveHTML(ed.getPathOnlyName()+".html");
                   labelState.setText(ed.getPathOnlyName()+".htmlを保存しました");
               }                                                             
           } else 
              op.showMessageDialog(this,       "一旦，Javaファイルとして保存した後，\n"+
                                               "HTMLファイルとして保存してください",
                                               "MagCup : 確認",JOptionPane.INFORMATION_MESSAGE);               
       } catch (Exception e)
       {
         // Any failure during export only sets a status message.
         labelState.setText(ed.getCurrentAbusolutePath()+"を保存できません");                        
       }
    }
    /***************************************************************************
    *             上書き保存      　　　　　　　　　　                                                                   *
    ****************************************************************************/              
    public void overWrite()
    {   String mode = "";
        // The mode flag defers saveAs until after the try block, so an untitled sheet goes to the
        // Save As dialog rather than failing.
        Editor ed = getCurrentEditor();
        try
        {   if (ed.getCurrentFile() != null)
            {              
                ed.saveFile();
                labelState.setText(ed.getCurrentAbusolutePath()+"を保存しました");                        
            } else
            {   labelState.setText("ファイル名を入力して下さい");            
                mode = "名前を付けて保存";            
            }
        } catch (Exception e)
        {            
        	labelState.setText(ed.getCurrentAbusolutePath()+"を保存できません");                        
        }
        if(mode.equals("名前を付けて保存"))
            saveAs();
    }

    /***************************************************************************
    *             終了時の処理      　　　　　　　　　　                                                                   *
    ****************************************************************************/              
    public void finalCheck()
    {   
        // Every sheet is checked in tab order, and each modified one gets its own Yes/No prompt;
        // a Yes whose save is cancelled or fails stops the exit and keeps the window open.
        String mesUp = "" ;
        for (int i = 0 ; i < vectorEdit.size(); i ++) {
            /******************  終了した時にすべてのシートで変更されているか検索　*********************/
            Editor ed = (Editor)vectorEdit.elementAt(i);
            // The text is captured before the dialog and handed to overWriteForEnd, which saves it
            // through saveFileForEnd.
            String text = ed.getText();
            if (ed.changeDocument()) {	            	
        		String name = ed.getCurrentName();
        		if (name == null) name = "NO NAME";
        		
            	mesUp = "シート"+(i+1)+"枚目の\n"+name+"が修正されています\n保存しますか？";        		        		
		        // OK_OPTION has the same value as YES_OPTION, so this test is true when the user
		        // answers Yes.
		        if (op.showConfirmDialog(this,mesUp,"MagCup : 終了確認",JOptionPane.YES_NO_OPTION)==JOptionPane.OK_OPTION) {
            		overWriteForEnd(ed,text);
            		if (ed.changeDocument()) return;
		        }
            }            
        }      
        // Window size, position and look-and-feel index are stored so the next start restores
        // them.
        config.setSizeX(this.getSize().width);
        config.setSizeY(this.getSize().height);
        config.setLocationX((int)this.getLocation().getX());
        config.setLocationY((int)this.getLocation().getY());
        config.setLastLookAndFeel(LookAndFeel.lookCount);
        // The last folder comes only from the first sheet, and only when that sheet has a file.
        Editor ed  = (Editor)vectorEdit.elementAt(0);
        if (ed.getCurrentFile()!=null)
	        config.setLastFolder(ed.getCurrentParent());
        // setConfig is called to store the updated settings, and the JVM then exits.
        configDialog.setConfig();
	    System.exit(0);

    }

    /**
     * Saves the given text for one sheet during exit: to the sheet's file if it has one, otherwise
     * through saveAsForEnd. A failure is shown in the status line, and the sheet stays modified.
     */
    public void overWriteForEnd(Editor ed,String text)
    {
        try
        {   if (ed.getCurrentFile() != null)
            {              
                ed.saveFileForEnd(text);
            } else
            {   labelState.setText("ファイル名を入力して下さい");            
                saveAsForEnd(ed,text);            
            }
        } catch (Exception e)
        {            
            labelState.setText(ed.getCurrentAbusolutePath()+"を保存できません");
        }
    }        

    /**
     * Exit-time variant of saveAs that writes the captured text. It does not append ".java" or
     * check other sheets, and if the user cancels the chooser or the overwrite prompt, nothing is
     * written for that sheet and it stays untitled. A failed write is shown in the status line.
     */
    public void saveAsForEnd(Editor ed,String text)
    {   
        try
        {    
            int result = fileChooser.showSaveDialog(contentPane);
            if (result == JFileChooser.APPROVE_OPTION)
            {                                                       
                if (ed.setCurrentFile(fileChooser.getSelectedFile())) {
	                if(op.showConfirmDialog(MagCup.this,ed.getCurrentAbusolutePath()+"\n"+
					"は既に存在します。上書きしますか？","MagCup : 置換確認",JOptionPane.OK_CANCEL_OPTION) 
					== JOptionPane.OK_OPTION)                                          	
                    	ed.saveFileForEnd(text);                                	
                    else ed.setCurrentFile(null);
                 }  else {
	                        ed.saveFileForEnd(text);	                        
                 }                      	
            } 
        } catch (Exception e)        {
            labelState.setText(ed.getCurrentAbusolutePath()+"を保存できません");
        }
    }
 

    /***************************************************************************
    *             lookandfeelの設定         　　　　　　　　　　            　                                     *
    ****************************************************************************/
    public void setLookAndFeel() {
        // Applies the current look-and-feel index to the frame and both long-lived dialogs, then
        // refreshes the file chooser.
        LookAndFeel.setLookAndFeel(contentPane);											
        searchDialog.setLookAndFeel();
        configDialog.setLookAndFeel();
        						
        fileChooser.updateUI();
        // The filter is set again after updateUI.
        fileChooser.setFileFilter(ff);
    }


    /***************************************************************************
    *             拡張子を除いたファイル名(NAME)またはパス(PATH)の取得
    ****************************************************************************/
    public String getName(Editor ec,int type)
    {    
        // Returns an empty string for an untitled sheet.
        String newName = "";
        if (ec.getCurrentFile()!=null) {
            String name1 = "";
		    String name2 = "";

		    if (type == NAME)
			    name1 = ec.getCurrentName();
		    else
			    name1 = ec.getCurrentAbusolutePath();
		    
            // 最後の "." 以降を除いて連結し直す
            StringTokenizer st = new StringTokenizer(name1,".");            		    	    	
            // Rebuilds the name from its dot-separated parts, leaving out the last part. For
            // a.b.java: pass one adds nothing and keeps a; pass two adds a and keeps b; pass three
            // adds .b and keeps java, so the result is a.b. A name with no dot, such as Foo, gives
            // an empty result.
            while (st.hasMoreTokens()) {
            	if (newName.equals(""))
          	        newName += name2;
          	    else {
        		    newName += ("."+name2);
          	    }
          		name2 = st.nextToken();                
            }
        }                        
        return newName;

    }    
     
		  

    /***************************************************************************
    *             シートを保持するVectorにeditorを渡す      　　　　　　　　　　   
                               Return ：Editor                         *
    ****************************************************************************/              
    public Editor addNewElement() {
        // Each new sheet shares config, starts with the title "NO NAME", and is appended as the
        // last tab.
        Editor ee = new Editor(config);
        tabPane.addTab("NO NAME",null,ee.getPanel(),"編集シート");
		
        try {
            // Selecting the new tab calls stateChanged while vectorEdit does not yet hold the new
            // editor; anything thrown from there is caught here so the sheet is still added.
            tabPane.setSelectedIndex(tabPane.getTabCount()-1);  
        } catch(Exception ce) {
        }
        // The editor is appended only after its tab, keeping the index of each tab equal to the
        // index of its editor.
        vectorEdit.addElement(ee);
        // Right-click on the sheet's text area opens the shared popup menu at the mouse position.
        // The check runs on mouse release, where the popup trigger is reported on some platforms.
        ee.getJavaText().addMouseListener( new MouseAdapter()
        {   public void mouseReleased( MouseEvent e )
            {   if( e.isPopupTrigger())
                    popMenu.show(e.getComponent(), e.getX(), e.getY() );
            }
        });
        return ee;
    }	    
    
    /***************************************************************************
    *             選択されているシートのEditorを返す       　　　　　　　　　　   
                               Return ：Editor                         *
    ****************************************************************************/              
    public Editor getCurrentEditor() {
        // Looks up the editor paired with the selected tab. With no tab selected the index is -1,
        // and elementAt throws.
        Editor ed = (Editor)vectorEdit.elementAt(tabPane.getSelectedIndex());
        return ed;
    }	
    
    /***************************************************************************
    *             選択されているシートにカーソルを表示させる       　　　　　　　　　　   
                                                                   *
    ****************************************************************************/               
    public void catchFocus() {    
        // Sends keyboard focus to the selected sheet's text component; stateChanged calls this
        // when the tab selection changes.
        getCurrentEditor().getJavaText().requestFocus();
    }
    
    /**
     * Wraps a path in double quotes for the javac line of the batch file, for example C:/my dir becomes
     * "C:/my dir".
     */
    public String addDoubleQuote(String path) {
  		return new StringBuffer().append("\"").append(path).append("\"").toString();
  	}

     /***************************************************************************
    *   MagCupのmainメソッド                                              *
    ****************************************************************************/                
    public static void main(String argv[]) 
    {
	// The frame shows itself from its constructor, so nothing further is needed here.
	try
	{
		MagCup magCup = new MagCup();
	} catch (Exception e) {
		try {
			// If construction throws, the exception text is written to exception.log in the
			// working directory, replacing any earlier log; a failure to write the log is ignored.
			BufferedWriter pr = new BufferedWriter(new FileWriter("exception.log"));
			pr.write(e.toString());
			pr.close();
		} catch (Exception ed) {}
	}
  }
}
