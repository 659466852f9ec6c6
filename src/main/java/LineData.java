/*
 * Holds a caret position as a 1-based line and column, as Editor.getLineCount computes it.
 */

//**************************************************************************************************************************
//キャレット位置の行と文字目を保持するクラス
//**************************************************************************************************************************
class LineData{

	//----------------------------
	//メンバの宣言
	private int line;			//何行目か
	private int character;		//何文字目か

	//----------------------------
	//コンストラクタ
	public LineData(int line, int count){
		this.line      = line;
		this.character = count;
	}

	public int getLine()     { return line; }
	public int getCharacter(){ return character; }
}
