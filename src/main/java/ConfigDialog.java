/*
 * The settings dialog. On construction it reads the ConfigData saved at the last exit from
 * CONFIG_FILE with object streams, or starts from new ConfigData() when there is none or it cannot
 * be read; setConfig writes the ConfigData back. The modal dialog shows the five groups that
 * ConfigData.setConfig1 to setConfig5 reset, each on its own tab with a button that restores that
 * group's defaults. The template list is changed in the ConfigData at once; every other field is
 * copied into it by setting(), which ConfigDialogCloser calls when the dialog is closed.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

//**************************************************************************************************************************
//設定画面のクラス
//**************************************************************************************************************************
public class ConfigDialog extends JDialog implements ActionListener{

	//----------------------------
	//設定ファイル
	static final String CONFIG_FILE = "CafeSystem/MagCup.cfg";

	//----------------------------
	//メンバの宣言
	ConfigData  config;
	/**
	 * Kept so that the template editor opened from the 雛型 tab gets the same parent frame.
	 */
	JFrame      owner;
	/**
	 * Set in the constructor, and passed by setLookAndFeel so that the whole dialog window is
	 * redrawn.
	 */
	Container   contentPane;
	JTabbedPane tabPane = new JTabbedPane();

	//設定値その１
	JTextField  txtJavaPath     = new JTextField(30);
	JTextField  txtClassPath    = new JTextField(30);
	JTextField  txtBrowserPath  = new JTextField(30);
	JTextField  txtReferenceUrl = new JTextField(30);

	//設定値その２
	JList       lstProtoType    = new JList();
	/**
	 * Name and path of the next template; 追加 adds them only when both are non-empty.
	 */
	JTextField  txtProtoName    = new JTextField();
	JTextField  txtProtoPath    = new JTextField();
	JButton     btnProtoAdd     = new JButton("追加");
	JButton     btnProtoRemove  = new JButton("削除");
	JButton     btnProtoEdit    = new JButton("編集");

	//設定値その３
	JCheckBox   cbxBat  = new JCheckBox("バッチファイル(.bat)を作成する");
	JCheckBox   cbxJar  = new JCheckBox("Jarファイル(.jar)を作成する");
	JCheckBox   cbxHtml = new JCheckBox("アプレット用HTMLファイル(.html)を作成する");

	//設定値その４(順番はConfigData.getAllColorと同じ)
	String[]    strColor = {"背景", "文字", "キーワード１", "キーワード２", "文字列", "コメント"};
	/**
	 * Filled in the constructor with one button per label; each button's background shows the
	 * colour at the same index.
	 */
	JButton[]   btnColor = new JButton[strColor.length];
	/**
	 * Replaced by config.getAllColor() in setFields; chooser picks reach ConfigData only when
	 * setting() copies indices 0 to 5 back.
	 */
	Color[]     color    = new Color[strColor.length];

	//設定値その５
	JTextField  txtTabSpace = new JTextField(5);

	//初期値に戻すボタン(グループ１～５)
	JButton[]   btnDefault = new JButton[5];
	/**
	 * Copies the fields into ConfigData and hides the dialog; it does not write CONFIG_FILE, which
	 * only setConfig does.
	 */
	JButton     btnOk      = new JButton("ＯＫ");

	//----------------------------
	//コンストラクタ
	public ConfigDialog(JFrame owner){
		// Modal, so a caller that shows the dialog waits until it is hidden.
		super(owner, "MagCup : 設定", true);
		this.owner = owner;
		addWindowListener(new ConfigDialogCloser(this));

		//前回の設定を読み込む。なければ初期値
		try{
			// A missing file, a read error or an object of another class all throw, and each falls
			// through to the defaults below.
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(CONFIG_FILE));
			config = (ConfigData)in.readObject();
			in.close();
		}catch(Exception e){
			config = new ConfigData();
		}

		contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add("Center", tabPane);
		JPanel panelSouth = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panelSouth.add(btnOk);
		contentPane.add("South", panelSouth);
		btnOk.addActionListener(this);

		//グループ１：パス
		JPanel panel1 = new JPanel(new GridLayout(4, 2, 5, 5));
		panel1.add(new JLabel("javac/javaのフォルダ："));	panel1.add(txtJavaPath);
		panel1.add(new JLabel("クラスパス："));				panel1.add(txtClassPath);
		panel1.add(new JLabel("ブラウザのパス："));			panel1.add(txtBrowserPath);
		panel1.add(new JLabel("リファレンスのURL："));		panel1.add(txtReferenceUrl);
		// Index 0 ties this tab to btnDefault[0], which actionPerformed maps to
		// config.setConfig1(); the other groups follow the same index-to-method order.
		addGroup(0, "パス", panel1);

		//グループ２：雛型
		JPanel panel2 = new JPanel(new BorderLayout(5, 5));
		// Shows each template as "name : path"; the selected row index is used directly as the
		// ConfigData template index.
		panel2.add("Center", new JScrollPane(lstProtoType));
		JPanel panel2South = new JPanel(new GridLayout(2, 3, 5, 5));
		panel2South.add(txtProtoName);
		panel2South.add(txtProtoPath);
		panel2South.add(btnProtoAdd);
		panel2South.add(new JLabel("(名前、パス)"));
		panel2South.add(btnProtoRemove);
		panel2South.add(btnProtoEdit);
		panel2.add("South", panel2South);
		btnProtoAdd.addActionListener(this);
		btnProtoRemove.addActionListener(this);
		btnProtoEdit.addActionListener(this);
		addGroup(1, "雛型", panel2);

		//グループ３：作成するファイル
		JPanel panel3 = new JPanel(new GridLayout(3, 1));
		panel3.add(cbxBat);
		panel3.add(cbxJar);
		panel3.add(cbxHtml);
		addGroup(2, "出力", panel3);

		//グループ４：色
		JPanel panel4 = new JPanel(new GridLayout(3, 2, 5, 5));
		// Six buttons, laid out three rows by two columns in the order of strColor.
		for(int i = 0; i < strColor.length; i++){
			btnColor[i] = new JButton(strColor[i]);
			btnColor[i].addActionListener(this);
			panel4.add(btnColor[i]);
		}
		addGroup(3, "色", panel4);

		//グループ５：タブ幅
		JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel5.add(new JLabel("TABをスペース"));
		panel5.add(txtTabSpace);
		panel5.add(new JLabel("個分にする"));
		addGroup(4, "TAB", panel5);

		// Must run after every widget exists, since it fills all five tabs from config.
		setFields();
		pack();
		setLocationRelativeTo(owner);
	}

	//----------------------------
	//グループのパネルを初期値ボタンと共にタブに追加
	private void addGroup(int i, String title, JPanel panel){
		JPanel group = new JPanel(new BorderLayout(5, 5));
		group.add("Center", panel);
		// Fills slot i of btnDefault, which actionPerformed compares against the event source.
		btnDefault[i] = new JButton("初期値に戻す");
		btnDefault[i].addActionListener(this);
		JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		south.add(btnDefault[i]);
		group.add("South", south);
		tabPane.addTab(title, group);
	}

	//----------------------------
	//ConfigDataの内容を画面に表示
	public void setFields(){
		txtJavaPath.setText(config.getJavaPath());
		txtClassPath.setText(config.getClassPath());
		txtBrowserPath.setText(config.getBrowserPath());
		txtReferenceUrl.setText(config.getReferenceUrl());
		// Rebuilt from ConfigData each time, so after an add or remove the list matches the stored
		// templates.
		Vector list = new Vector();
		for(int i = 0; i < config.getProtoTypeLength(); i++)
			list.addElement(config.getProtoTypeName(i) + " : " + config.getProtoTypePath(i));
		lstProtoType.setListData(list);
		cbxBat.setSelected(config.getCreateBatFile());
		cbxJar.setSelected(config.getCreateJarFile());
		cbxHtml.setSelected(config.getCreateHtmlFile());
		// Whatever array getAllColor returns becomes the dialog's working colours, indexed as
		// strColor.
		color = config.getAllColor();
		for(int i = 0; i < btnColor.length; i++) btnColor[i].setBackground(color[i]);
		txtTabSpace.setText(config.getTabSpace());
	}

	//----------------------------
	//入力された内容をConfigDataに代入
	public void setting(){
		// Copies every field except the template list, which add and remove change in ConfigData
		// directly.
		config.setJavaPath(txtJavaPath.getText());
		config.setClassPath(txtClassPath.getText());
		config.setBrowserPath(txtBrowserPath.getText());
		config.setReferenceUrl(txtReferenceUrl.getText());
		config.setCreateBatFile(cbxBat.isSelected());
		config.setCreateJarFile(cbxJar.isSelected());
		config.setCreateHtmlFile(cbxHtml.isSelected());
		config.setLastBackgroundColor(color[0]);
		config.setLastCharacterColor(color[1]);
		config.setLastKeyWord1Color(color[2]);
		config.setLastKeyWord2Color(color[3]);
		config.setLastStringColor(color[4]);
		config.setLastCommentColor(color[5]);
		// Passed on as typed; no number is parsed here.
		config.setTabSpace(txtTabSpace.getText());
	}

	//----------------------------
	//ConfigDataを設定ファイルに保存
	public void setConfig(){
		try{
			// Overwrites CONFIG_FILE with the whole ConfigData; an exception, such as one for a
			// missing CafeSystem folder, is caught and shows no message.
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(CONFIG_FILE));
			out.writeObject(config);
			out.close();
		}catch(Exception e){}
	}

	/**
	 * Returns the dialog's own ConfigData, so later changes made through the dialog show through
	 * this reference.
	 */
	public ConfigData getConfigData(){
		return config;
	}

	public void setLookAndFeel(){
		LookAndFeel.setLookAndFeel(contentPane);
	}

	//----------------------------
	//ボタンのイベント
	public void actionPerformed(ActionEvent e){
		Object src = e.getSource();

		// OK only copies and hides; none of the checks below match its source.
		if(src == btnOk){
			setting();
			setVisible(false);
		}
		//一覧や初期値を変える前に入力中の値をConfigDataに移し、変えた後に表示し直す
		boolean refresh = (src == btnProtoAdd || src == btnProtoRemove);
		// Add, remove and each reset button first save the typed values, so resetting one group
		// keeps unsaved edits in the others, and afterwards everything is redisplayed.
		for(int i = 0; i < btnDefault.length; i++)
			if(src == btnDefault[i]) refresh = true;
		if(refresh) setting();

		//初期値に戻す
		if(src == btnDefault[0]) config.setConfig1();
		if(src == btnDefault[1]) config.setConfig2();
		if(src == btnDefault[2]) config.setConfig3();
		if(src == btnDefault[3]) config.setConfig4();
		if(src == btnDefault[4]) config.setConfig5();

		// Both fields must be non-empty; otherwise only the save and redisplay around this step
		// happen.
		if(src == btnProtoAdd && !txtProtoName.getText().equals("") && !txtProtoPath.getText().equals("")){
			config.addProtoType(txtProtoName.getText(), txtProtoPath.getText());
			txtProtoName.setText("");
			txtProtoPath.setText("");
		}
		// Is -1 when no row is selected, and both remove and edit skip that case.
		int index = lstProtoType.getSelectedIndex();
		if(src == btnProtoRemove && index >= 0) config.removeProtoType(index);
		//雛型ファイルをMiniEditorで編集
		if(src == btnProtoEdit && index >= 0){
			// Opens the template file at its stored path in MiniEditor, with the owner frame as
			// its parent.
			MiniEditor mini = new MiniEditor(owner, new File(config.getProtoTypePath(index)));
			mini.setLookAndFeel();
			mini.setVisible(true);
		}

		for(int i = 0; i < btnColor.length; i++){
			if(src == btnColor[i]){
				// Starts from the colour shown now; Cancel returns null and leaves it unchanged.
				Color c = JColorChooser.showDialog(this, "MagCup : " + strColor[i] + "の色", color[i]);
				if(c != null){
					color[i] = c;
					// The new colour stays only in color[] until setting() runs, which OK, the
					// close box, or a later add, remove or reset triggers.
					btnColor[i].setBackground(c);
				}
			}
		}

		// Redisplays last, after the change, so the tabs show ConfigData as it now is.
		if(refresh) setFields();
	}
}
