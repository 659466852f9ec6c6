/*
 * Builds one editing pane around a JavaText: a scrolled text area, a line-jump field, a
 * caret-position label and a file-name label. The class is also its own UndoManager: it listens to
 * the document's undoable edits, records them, marks the text as changed and expands typed tabs
 * into spaces. Typed '}' and newline keys trigger auto-indent using the tab width from ConfigData.
 * File methods read into or write from textEdit and track currentFile; after opening or saving,
 * the undo listener is re-attached to the current document and the change flag is cleared.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

//*************************************************************************************************************************
//エディタクラスの宣言
//*************************************************************************************************************************
class Editor extends UndoManager implements CaretListener,ActionListener,KeyListener{

	//----------------------------
	//メンバの宣言、作成
	JPanel        panel        = new JPanel();
	JPanel        panelCenter  = new JPanel();
	/**
	 * The GridLayout(1,1) on panelCenter makes the text component fill the whole scroll viewport.
	 */
	JScrollPane   scroll       = new JScrollPane(panelCenter);
	JPanel        panelNorth   = new JPanel();
	JLabel        label        = new JLabel("",JLabel.RIGHT);
	JLabel        labelName    = new JLabel("",JLabel.CENTER);
	JPanel        panelNorthWest=new JPanel();
	JTextField    textLine      =new JTextField();
	Font          font;
	int           lineCount=1;
	JavaText      textEdit = new JavaText();
	File          currentFile;			//現在編集しているファイル
	/**
	 * Filled from ConfigData.getAllColor, so index 0 is the background and index 1 the text color.
	 */
	Color[]       color;				//分離配列を生成(色)
	ConfigData    config;				//ConfigDataクラスのインスタンス参照
	Document      udDocument;			//Undoを付けるdocument
	/**
	 * Set by any undoable edit, and cleared only after a successful open or save.
	 */
	boolean       boolChange=false;		//現在の文書に変更があるかどうか

	//----------------------------
	//コンストラクタ
	public Editor(ConfigData dat){
		//これをリスナに登録
		config	= dat;
		// The font and colors are read once here; later changes in ConfigData do not reach this
		// editor unless setFontInfo or setMark is called.
		font	= config.getLastFont();
		color	= config.getAllColor();

		textEdit.setFont(font);
		textEdit.setForeground(color[1]);
		textEdit.setBackground(color[0]);

		panel.setLayout(new BorderLayout());
		panel.add("Center",scroll);
		panel.add("North" ,panelNorth);

		panelCenter.setLayout(new GridLayout(1,1));
		panelCenter.add("Center",textEdit);

		panelNorth.setLayout(new BorderLayout());
		panelNorth.add("West",panelNorthWest);
		panelNorth.add("East",label);
		panelNorth.add("Center",labelName);

		panelNorthWest.setLayout(new GridLayout(1,2));
		panelNorthWest.add(textLine);
		panelNorthWest.add(new JLabel("行目にジャンプ"));

		panelNorth    .setBackground(new Color(240,240,240));
		panelNorthWest.setBackground(new Color(240,240,240));

		labelName.setForeground(Color.blue);
		labelName.setFont(new Font("ＭＳ 明朝",Font.PLAIN,13));

		// Enter in the jump field calls actionPerformed, caret moves update the position label,
		// and typed keys drive auto-indent.
		textLine.addActionListener(this);
		textEdit.addCaretListener(this);
		textEdit.addKeyListener(this);

		// This must be the same document the text edits go to, or undo and the change flag would
		// never see them.
		udDocument=textEdit.getDocument();					//Undoを付けるドキュメントを取得
		udDocument.addUndoableEditListener(this);			//Undoのリスナー(自分自身)を付ける
	}
	//--------------------------------
	//キャレット位置が移動した時のイベント
	public void caretUpdate(CaretEvent e){
		// Converts the caret offset into a 1-based line and column by scanning the text up to the
		// caret.
		LineData line=this.getLineCount(textEdit.getCaretPosition());
		label.setText("カーソル："+line.getLine()+"行目 "+line.getCharacter()+"文字目");
	}

	//--------------------------------
	//行目にジャンプ
	public void actionPerformed(ActionEvent e){
		int count=0;
		try{
			// A non-number or a value of 0 or less falls into the catch and shows an error in the
			// position label instead of moving.
			count=Integer.parseInt(textLine.getText());
			if(count<=0) throw new Exception();
			LineData line=this.getLineCount(textEdit.getText().length());
			// A number past the end is clamped to the last line; the line count comes from
			// scanning the full text length.
			if(line.getLine()<count) count=line.getLine();
			this.jump(count);
		}catch(Exception ex){
			label.setText("行番号が正しくありません");
		}
		textEdit.requestFocus();
	}

	//----------------------------
	//このオブジェクトを設定するパネル（オブジェクト）を返す。
	public JPanel getPanel(){
		return panel;
	}

	//----------------------------
	//エディタのアンドゥメソッド
	public void editorUndo(){
		// Checking first avoids the CannotUndoException that undo() throws when nothing is left to
		// undo.
		if(this.canUndo()) this.undo();
	}
	//----------------------------
	//エディタのリドゥメソッド
	public void editorRedo(){
		if(this.canRedo()) this.redo();
	}
	//----------------------------
	//ドキュメントに変更があったかどうか参照するメソッド
	public boolean changeDocument(){
		return boolChange;
	}
	//----------------------------
	//引数のファイルを開くメソッド
	public void openFile(File file) throws Exception{

		FileReader fileRead=new FileReader(file);
		// The reader is closed whether or not the read succeeds; on an exception the method exits
		// without setting currentFile or clearing the change flag.
		try{
			this.textEdit.read(fileRead,file);
		}finally{
			fileRead.close();
		}
		currentFile=file;
		this.setMark(this.textEdit,color);
		setCursor();							//カーソルをJavaTextに当てる
		//アンドゥ用のドキュメントの再設定
		udDocument=textEdit.getDocument();
		udDocument.addUndoableEditListener(this);
		this.discardAllEdits();					//前の文書の編集履歴を捨てる
		boolChange =false;
		labelName.setText(getCurrentAbusolutePath());
	}

	//----------------------------
	//編集ファイルを保存するメソッド（上書き保存のみ）
	public void saveFile() throws Exception{
		//マークを付け替える前にUndoリスナーを外す
		udDocument.removeUndoableEditListener(this);
		// The listener is removed first so that the "\r" rewrite calls below are not recorded as
		// undoable edits and do not set boolChange.
		int pos = textEdit.getCaretPosition();
		textEdit.deleteCode("\r");
		textEdit.insertCode("\r");
		// The rewrite replaces the text the recorded edits point into, so they can no longer be undone.
		this.discardAllEdits();

		try{
			// Overwrites currentFile, so a file must have been opened or set beforehand.
			FileWriter fw=new FileWriter(this.currentFile);
			try{
				this.textEdit.write(fw);
			}finally{
				fw.close();
			}
		}finally{
			// Recoloring, the caret and the undo listener are restored even when the write fails.
			this.setMark(this.textEdit,color);
			// Restores the caret saved before the rewrite and recoloring.
			textEdit.setCaretPosition(pos);

			setCursor();							//カーソルをJavaTextに当てる
			//アンドゥ用のドキュメントの再設定
			udDocument=textEdit.getDocument();
			udDocument.addUndoableEditListener(this);
		}
		boolChange = false;
		labelName.setText(getCurrentAbusolutePath());
	}

	//----------------------------
	//HTMLファイルで保存するメソッド
	public void saveHTML(String name) throws Exception{
		String stringAll = textEdit.getText();
		StringBuffer buffer=new StringBuffer("");

		// Writes the text as HTML with the file name as the title.
		buffer.append("<HTML><HEAD><TITLE>"+this.getCurrentName()+"</TITLE></HEAD>\r\n<BODY>\r\n");

		for(int i=0; i<stringAll.length(); i++){
			String str=stringAll.substring(i,i+1);

			// One character is handled at a time: spaces become &nbsp; so indentation survives,
			// '\n' becomes <BR>, '\r' is dropped and < > & are escaped. For example, "a <b"
			// becomes "a&nbsp;&lt;b".
			if(str.equals(" "))			buffer.append("&nbsp;");
			else if(str.equals("\n"))	buffer.append("<BR>\r\n");
			else if(str.equals("\r"))	;
			else if(str.equals("<"))	buffer.append("&lt;");
			else if(str.equals(">"))	buffer.append("&gt;");
			else if(str.equals("&"))	buffer.append("&amp;");
			else						buffer.append(str);
		}
		buffer.append("</BODY></HTML>");

		BufferedWriter bw = new BufferedWriter(new FileWriter(name));
		try{
			bw.write(buffer.toString());
		}finally{
			bw.close();
		}
	}

	//----------------------------
	//引数の文字列を現在のファイルに保存するメソッド
	public void saveFileForEnd(String str) throws Exception{
		StringBuffer buffer=new StringBuffer(str);			//引数の文字列をバッファに

		//現在ファイルの場合、一度改行コードをすべて除去してから一括入力し直す
		for(int i=buffer.length()-1; i>=0; i--){
			// The index runs backward so that deleting a character never shifts the positions
			// still to be visited.
			if(buffer.substring(i,i+1).equals("\r")) buffer.delete(i,i+1);
		}
		// Also runs backward, so each inserted '\r' lands before its '\n' without moving any
		// unvisited index. For example, "a\r\nb\n" becomes "a\nb\n" and then "a\r\nb\r\n".
		for(int i=buffer.length()-1; i>=0; i--){
			if(buffer.substring(i,i+1).equals("\n")) buffer.insert(i,"\r");
		}

		// Writes to currentFile and not to the text area, which is left untouched; the sheet then
		// counts as saved.
		BufferedWriter bw = new BufferedWriter(new FileWriter(this.currentFile));
		try{
			bw.write(buffer.toString());
		}finally{
			bw.close();
		}
		boolChange = false;
	}

	//----------------------------
	//改行コード\rを削除して色付けし直すメソッド
	public void deleteCode(){
		// The caret offset is saved and restored around the "\r" removal and recoloring.
		int pos = textEdit.getCaretPosition();
		textEdit.deleteCode("\r");
		this.setMark(this.textEdit,color);
		textEdit.setCaretPosition(pos);
	}

	//----------------------------
	//処理途中のファイルをセットするメソッド
	public boolean setCurrentFile(File file){
		this.currentFile=file;
		// Reports whether the file exists on disk; null is still stored and gives false.
		if(currentFile!=null) return file.exists();
		return false;
	}

	//----------------------------
	//色付けするためのクラスにオブジェクトと色の情報を渡すメソッド
	public void setMark(JavaText jtext,Color[] color){
		jtext.setMark(color);
	}

	//----------------------------
	//現在処理しているファイルを参照するメソッド
	public File getCurrentFile(){
		return currentFile;
	}

	//----------------------------
	//現在処理しているファイル名を参照するメソッド
	public String getCurrentName(){
		if(currentFile==null) return null;
		return currentFile.getName();
	}

	//----------------------------
	//現在処理しているファイル名を参照するメソッド(拡張子を除く)
	public String getOnlyName(){
		String name=this.currentFile.getName();
		int pos=0;
		// Scans backward for the last '.', stopping before index 0. "Main.java" gives "Main",
		// while "Makefile" or ".cfg" gives null.
		for(pos=name.length()-1; pos>0; pos--){
			if(name.substring(pos,pos+1).equals(".")) break;
		}
		if(pos>0)  return name.substring(0,pos);
		else       return null;
	}

	//----------------------------
	//現在処理しているファイルの絶対パス(拡張子を除く)を参照するメソッド
	public String getPathOnlyName(){
		String name=this.currentFile.getAbsolutePath();
		int pos=0;
		// Works like getOnlyName but on the absolute path, cutting at the last '.' of the file name;
		// a name without one gives the whole path. For example, "C:\src\Main.java" gives "C:\src\Main".
		for(pos=name.length()-1; pos>0; pos--){
			if(name.substring(pos,pos+1).equals(".")) break;
			if(name.substring(pos,pos+1).equals(File.separator)) return name;
		}
		if(pos>0)  return name.substring(0,pos);
		else       return null;
	}

	//----------------------------
	//現在処理しているファイルの絶対パス名を参照するメソッド
	public String getCurrentAbusolutePath(){
		if(currentFile==null) return null;
		return this.getCurrentFile().getAbsolutePath();
	}

	//----------------------------
	//現在処理しているファイルの親ディレクトリ名を参照するメソッド
	public String getCurrentParent(){
		if(currentFile==null) return null;
		return this.getCurrentFile().getParent();
	}

	//----------------------------
	//テキストエディットにテキストを登録するメソッド
	public void setText(String code){
		this.textEdit.setText(code);
	}

	//----------------------------
	//テキストエディットの内容を参照するメソッド
	public String getText(){
		return this.textEdit.getText();
	}

	//----------------------------
	//テキストエディットを参照するメソッド
	public JavaText getJavaText(){
		return this.textEdit;
	}

	//----------------------------
	//引数の場所が何行目か渡すメソッド
	public LineData getLineCount(int caret){
		int line=1;
		int count=1;
		String str=textEdit.getText();
		for(int i=0; i<caret; i++){
			String strLine=str.substring(i,i+1);
			if(strLine.equals("\n")){
				line++;
				count=0;
			}
			count++;
		}
		return new LineData(line,count);
	}

	//----------------------------
	//引数の行目にカーソルを移動させるメソッド
	public void jump(int number){
		int line=1;
		String str=textEdit.getText();
		for(int i=0; i<str.length(); i++){
			// The caret goes just after the (number-1)th newline; for "a\nb\nc" and number 3 it
			// lands at offset 4. Number 1, or a line past the end, leaves it at 0.
			if(str.substring(i,i+1).equals("\n") && ++line==number){
				textEdit.setCaretPosition(i+1);
				return;
			}
		}
		textEdit.setCaretPosition(0);
	}

	//----------------------------
	//すべてを選択するメソッド
	public void selectAll(){
		textEdit.selectAll();
	}

	//----------------------------
	//フォント設定のみ変更
	public void setFontInfo(Font font){
		textEdit.setFont(font);
	}

	//----------------------------
	//コントロールをjTextEditの上に置く
	public void setCursor(){
		textEdit.requestFocus();
	}

	//----------------------------
	//改行されたときにインデントされるように調整
	public void indentLine(char c){
		// The tab width from ConfigData is used, with 4 when it cannot be parsed.
		int tabSpace = 4;
		try{
			tabSpace=Integer.parseInt(config.getTabSpace());
		}catch(Exception e){
			tabSpace=4;
		}

		// Removes one indent level only when everything from the caret back to the line start is
		// spaces and there are at least tabSpace of them. With 8 spaces and a width of 4, four
		// spaces are removed.
		if(c=='}'){
			int pos = textEdit.getCaretPosition()-1;
			String currentText= textEdit.getText();
			String beforeChar =null;
			if(pos<0) return;
			else beforeChar=currentText.substring(pos,pos+1);

			boolean boolTab = false;
			int count=0;
			while(pos>=0 && !beforeChar.equals("\n")){
				if(beforeChar.equals(" ")) count++;
				else                       boolTab = true;
				pos--;
				if(pos>=0) beforeChar=currentText.substring(pos,pos+1);
			}
			// Any non-space character before the caret on the line keeps the text as it is.
			if(!boolTab && count>=tabSpace){
				int caret=textEdit.getCaretPosition();
				textEdit.select(caret-tabSpace,caret);
				textEdit.replaceSelection("");
			}
		}else if(c=='\n'){
			// This acts only when the character just before the caret is already a newline, and
			// never at offset 0 or 1.
			int pos = textEdit.getCaretPosition()-1;
			if(pos<=0) return;
			String currentText= textEdit.getText();
			String beforeChar =null;
			beforeChar=currentText.substring(pos,pos+1);
			// From here the loop walks the previous line backward, collecting its text and noting
			// any '{' or '}'.
			if(!beforeChar.equals("\n")) return;

			boolean boolEnd=false;
			boolean boolLel=false;
			String  strTmp ="";
			pos--;
			beforeChar=currentText.substring(pos,pos+1);
			while(pos>=0 && !beforeChar.equals("\n")){
				if(!boolEnd && beforeChar.equals("}")) boolEnd=true;
				if(beforeChar.equals("{")) boolLel=true;
				strTmp=beforeChar+strTmp;

				pos--;
				if(pos>=0) beforeChar=currentText.substring(pos,pos+1);
			}
			int indent=0;
			for(indent=0; indent<strTmp.length(); indent++){
				String  str=strTmp.substring(indent,indent+1);
				if(!str.equals(" ")) break;
			}
			// The new line copies the previous line's leading spaces and adds one level only if
			// that line has a '{' and no '}'. For example, "    if(x){" gives 8 spaces with a
			// width of 4.
			if(boolLel && !boolEnd) indent+=tabSpace;

			String insertText = "";
			for(int i=0; i<indent; i++) insertText+=" ";
			textEdit.replaceSelection(insertText);
		}
	}

	//----------------------------
	//タブの時、スペースによって適当にインデントさせる
	public void tabToSpace(){
		// Does nothing when the caret is at 0 or the character before it is not a tab.
		int caret=textEdit.getCaretPosition();
		if(caret<=0) return;

		int tabSpace = 4;
		try{
			tabSpace=Integer.parseInt(config.getTabSpace());
		}catch(Exception e){
			tabSpace=4;
		}

		caret--;
		String currentText = textEdit.getText();
		// The count is the number of characters between the line start and the tab.
		if(currentText.substring(caret,caret+1).equals("\t")){
			int count = 0;
			for(int i=caret-1; i>=0; i--){
				String str = currentText.substring(i,i+1);
				if(str.equals("\n")) break;
				count++;
			}
			// The tab is padded to the next multiple of tabSpace: with a width of 4, "ab\t" gives
			// 2 spaces, and a tab after 4 characters gives a full 4.
			int  tab   = tabSpace - count%tabSpace;
			String tabStr= "";
			for(int i=0; i<tab; i++) tabStr += " ";
			// The tab character itself is selected and replaced with the spaces.
			textEdit.select(caret,caret+1);
			textEdit.replaceSelection(tabStr);
		}	
	}

	/**
	 * Every recorded edit marks the document as changed, is stored for undo and redo, and then
	 * runs tab expansion.
	 */
	public void undoableEditHappened(UndoableEditEvent e){
		boolChange = true;
		this.addEdit(e.getEdit()); // 編集可能イベントを追加
		tabToSpace();
	}
	public void keyPressed(KeyEvent e){}
	public void keyReleased(KeyEvent e){}
	/**
	 * Only the typed character matters here; the other key events are ignored.
	 */
	public void keyTyped(KeyEvent e){
		indentLine(e.getKeyChar());
	}
}
