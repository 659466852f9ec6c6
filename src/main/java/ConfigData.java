/*
 * Holds the editor's user settings: tool paths, the new-file prototype list, output options,
 * editor colors, the tab width, recent files and window geometry. The constructor fills every
 * group with defaults through setConfig1 to setConfig5 and then sets the font, folder,
 * look-and-feel index, size and location. Each setConfigN is public and resets only its own group.
 * Everything else is plain get/set, and implementing Serializable lets a whole instance be written
 * and read back with object streams.
 */
import java.awt.Color;
import java.awt.Font;
import java.io.File;
import java.io.Serializable;
import java.util.Vector;

//******************************************************************************************************************************
//ユーザの好みやEditor上の設定値を保存するクラス
//******************************************************************************************************************************
class ConfigData implements Serializable{

	//----------------------------------
	//メンバの宣言
	private String javaPath;		//javaコンパイラのパス
	private String classPath;		//クラスパス
	private String browserPath;		//ブラウザのパス
	private String referenceUrl;	//リファレンス集のURL

	/**
	 * protoTypeName and protoTypePath are parallel lists: index i of one belongs with index i of
	 * the other, and every add and remove method below changes both together.
	 */
	private Vector  protoTypeName = new Vector(0,1);	//プロトタイプのファイル名前
	private Vector  protoTypePath = new Vector(0,1);	//プロトタイプの相対パス

	private Font    lastFont;				//前回の終了時のフォント
	private boolean createBatFile;			//バッチファイルを作るかどうか
	private boolean createJarFile;			//Jarファイルを作るかどうか
	private boolean createHtmlFile;			//HTMLファイルを作るかどうか

	/**
	 * Stored only as a number; what each value selects is decided by the caller.
	 */
	private int     lastLookAndFeel;		//前回の終了時の見た目
	private Color   lastBackgroundColor;	//前回の終了時の背景色
	private Color   lastCharacterColor;		//前回の終了時の文字色
	private Color   lastKeyWord1Color;		//前回の終了時のキーワード１
	private Color   lastKeyWord2Color;		//前回の終了時のキーワード２
	private Color   lastStringColor;		//前回の終了時の文字列色
	private Color   lastCommentColor;		//前回の終了時のコメント色
	/**
	 * Kept as text; Editor parses it and falls back to 4 when it is not a number.
	 */
	private String  tabSpace;				//TAB何スペース分か

	/**
	 * Holds File objects; only add, remove by index and get by index exist, so callers must track
	 * the count themselves.
	 */
	private Vector  lastAccessFile = new Vector(0,1);	//直前のアクセスファイル

	private int sizeX,sizeY;							//前回のX,Yのサイズ
	private int locationX,locationY;					//前回のX,Yの座標
	private String lastFolder;							//前回開いたフォルダ

	//----------------------------------
	//コンストラクタ
	public ConfigData(){
		this.setConfig1();		//設定値その１～５
		this.setConfig2();
		this.setConfig3();
		this.setConfig4();
		this.setConfig5();

		lastFont = new Font("ＭＳ ゴシック",Font.PLAIN,16);	//使用するフォントの定義
		lastFolder = ".";				//現在のディレクトリを起動時のデフォルトに

		lastLookAndFeel = 0;			//見た目はデフォルト
		sizeX    = 800;
		sizeY    = 600;
		locationX= 100;
		locationY= 100;
	}

	//-----------------------------
	//設定値
	public void setConfig1(){		//設定値その１
		// Any exception is swallowed, so javaPath then keeps whatever it held before (null when
		// called from the constructor); the three fields after the try are set in every case.
		try{
			String strDirectory	= System.getProperty("java.version");
			String strPath		= "";
			// The comparison is by string order. For example, "1.4.2" gives "j2sdk1.4.2" and
			// "1.3.0" gives "jdk1.3.0".
			if(strDirectory.compareTo("1.4")>=0) strPath="j2sdk"+strDirectory;
			else                                 strPath="jdk" +strDirectory;

			// A trailing ".0" is cut off, so "jdk1.3.0" becomes "jdk1.3" and "j2sdk1.4.0" becomes
			// "j2sdk1.4"; other endings are kept.
			if(strPath.substring(strPath.length()-2,strPath.length()).equals(".0"))
				strPath=strPath.substring(0,strPath.length()-2);
			javaPath = "c:"+File.separator+strPath+File.separator+"bin"+File.separator;
		}catch(Exception e){}
		classPath       = "";
		browserPath     = "c:\\Program Files\\Internet Explorer\\IExplore.exe";
		referenceUrl    = "http://java.sun.com/j2se/1.4/ja/docs/ja/api/overview-summary.html";
	}

	public void setConfig2(){			//設定値その２
		// Clearing first means a second call restores exactly the two defaults instead of
		// appending duplicates.
		protoTypeName.removeAllElements();	//Vectorを空にする
		protoTypePath.removeAllElements();
		protoTypeName.addElement("アプリケーション");
		protoTypeName.addElement("アプレット");
		protoTypePath.addElement("CafeSystem/Application.java");
		protoTypePath.addElement("CafeSystem/Applet.java");
	}

	public void setConfig3(){			//設定値その３
		createBatFile  = false;
		createJarFile  = false;
		createHtmlFile = false;
	}

	public void setConfig4(){		//デフォルト色は白背景、黒文字、キーワードは赤と青
		lastBackgroundColor= Color.white;
		lastCharacterColor = Color.black;
		lastKeyWord1Color  = Color.red;
		lastKeyWord2Color  = Color.blue;
		// Custom RGB values: the string color is (150,100,0) and the comment color is (50,150,50).
		lastStringColor    = new Color(150,100,0);
		lastCommentColor   = new Color( 50,150,50);
	}

	public void setConfig5(){		//TABをスペース幾つ分か記録
		tabSpace = "4";
	}

	//-----------------------------
	//javaコンパイラのパスを設定、参照
	public void   setJavaPath(String java)	{ javaPath=java; }
	public String getJavaPath()				{ return javaPath; }

	//-----------------------------
	//クラスパスを設定、参照
	public void   setClassPath(String classpath)	{ classPath=classpath; }
	public String getClassPath()					{ return classPath; }

	//-----------------------------
	//ブラウザのパスを設定、参照
	public void   setBrowserPath(String browser){ browserPath=browser; }
	public String getBrowserPath()				{ return browserPath; }

	//-----------------------------
	//リファレンス集のURLを設定、参照
	public void   setReferenceUrl(String reference){ referenceUrl=reference; }
	public String getReferenceUrl()				{ return referenceUrl; }

	//-----------------------------
	//プロトタイプファイルの設定
	public void   addProtoType(String Name,String path){
		// Both vectors must grow together so that a name and its path share an index.
		protoTypeName.addElement(Name);
		protoTypePath.addElement(path);
	}
	public void   removeProtoType(int i){
		// Vector.remove throws ArrayIndexOutOfBoundsException on a bad index; the first call fails
		// before the second runs, so the two lists stay aligned.
		protoTypeName.remove(i);
		protoTypePath.remove(i);
	}
	public void   removeAllProtoType(){
		protoTypeName.removeAllElements();
		protoTypePath.removeAllElements();
	}
	public String getProtoTypeName(int i){
		return (String)protoTypeName.elementAt(i);
	}
	public String getProtoTypePath(int i){
		return (String)protoTypePath.elementAt(i);
	}
	/**
	 * Returns the live vector, not a copy; changing it directly, without the matching path vector,
	 * breaks the pairing.
	 */
	public Vector getProtoTypeName(){
		return protoTypeName;
	}
	public Vector getProtoTypePath(){
		return protoTypePath;
	}
	/**
	 * Taken from the name list alone, which equals the path list's size as long as both are
	 * changed only through these methods.
	 */
	public int getProtoTypeLength() {
		return protoTypeName.size();
	}

	//-----------------------------
	//lastFontを設定、参照
	public void   setLastFont(Font font)	{ lastFont=font; }
	public Font   getLastFont()				{ return lastFont; }

	//-----------------------------
	//前回のフォルダを設定、参照
	public void   setLastFolder(String folder)	{ lastFolder=folder; }
	public String getLastFolder()				{ return lastFolder; }

	//-----------------------------
	//バッチファイルを作るかどうかを設定、参照
	public void    setCreateBatFile(boolean bat)	{ createBatFile=bat; }
	public boolean getCreateBatFile()				{ return createBatFile; }

	//-----------------------------
	//Jarファイルを作るかどうかを設定、参照
	public void    setCreateJarFile(boolean jar)	{ createJarFile=jar; }
	public boolean getCreateJarFile()				{ return createJarFile; }

	//-----------------------------
	//HTMLファイルを作るかどうかを設定、参照
	public void    setCreateHtmlFile(boolean html)	{ createHtmlFile=html; }
	public boolean getCreateHtmlFile()				{ return createHtmlFile; }

	//-----------------------------
	//見た目を設定、参照
	public void setLastLookAndFeel(int number){ lastLookAndFeel=number; }
	public int  getLastLookAndFeel()		  { return lastLookAndFeel; }

	//-----------------------------
	//テキストエディットの背景色を設定、参照
	public void  setLastBackgroundColor(Color back)  { lastBackgroundColor=back; }
	public Color getLastBackgroundColor()			 { return lastBackgroundColor; }

	//-----------------------------
	//テキストエディットの文字色を設定、参照
	public void  setLastCharacterColor(Color character)  { lastCharacterColor=character; }
	public Color getLastCharacterColor()				 { return lastCharacterColor; }

	//-----------------------------
	//テキストエディットのキーワード１を設定、参照
	public void  setLastKeyWord1Color(Color word)  { lastKeyWord1Color=word; }
	public Color getLastKeyWord1Color()			   { return lastKeyWord1Color; }

	//-----------------------------
	//テキストエディットのキーワード２を設定、参照
	public void  setLastKeyWord2Color(Color word2)  { lastKeyWord2Color=word2; }
	public Color getLastKeyWord2Color()				{ return lastKeyWord2Color; }

	//-----------------------------
	//テキストエディットの文字列色を設定、参照
	public void  setLastStringColor(Color string)  { lastStringColor=string; }
	public Color getLastStringColor()			   { return lastStringColor; }

	//-----------------------------
	//テキストエディットのコメント色を設定、参照
	public void  setLastCommentColor(Color comment)  { lastCommentColor=comment; }
	public Color getLastCommentColor()				{ return lastCommentColor; }

	//-----------------------------
	//TAB幾つ分かを設定、参照
	public void   setTabSpace(String space){ tabSpace=space; }
	public String getTabSpace()			   { return tabSpace; }

	//-----------------------------
	//すべての色を取得
	public Color[] getAllColor(){
		// The index order is fixed and relied on by Editor: 0 background, 1 text, 2 keyword 1, 3
		// keyword 2, 4 string, 5 comment.
		Color[] color = new Color[6];
		color[0] = this.getLastBackgroundColor();
		color[1] = this.getLastCharacterColor();
		color[2] = this.getLastKeyWord1Color();
		color[3] = this.getLastKeyWord2Color();
		color[4] = this.getLastStringColor();
		color[5] = this.getLastCommentColor();
		return color;
	}

	//-----------------
	//直前のアクセスファイルを設定、参照
	public void addLastAccessFile(File file){
		lastAccessFile.addElement(file);
	}
	public void removeLastAccessFile(int i){
		lastAccessFile.remove(i);
	}
	public File getLastAccessFile(int i){
		return (File)lastAccessFile.elementAt(i);
	}

	//-----------------
	//前回終了時の座標、サイズ
	public int getSizeX(){ return sizeX; }
	public int getSizeY(){ return sizeY; }
	public void setSizeX(int x){ sizeX=x; }
	public void setSizeY(int y){ sizeY=y; }
	public int getLocationX(){ return locationX; }
	public int getLocationY(){ return locationY; }
	public void setLocationX(int x){ locationX=x; }
	public void setLocationY(int y){ locationY=y; }
}
