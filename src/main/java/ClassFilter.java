/*
 * Accepts a file only when the text after the last '.' in its name is exactly "class", for use as
 * a FileFilter with File.listFiles. For example, "Foo.class" passes, while "Foo.java" and
 * "Foo.class.bak" do not.
 */
import java.io.File;
import java.io.FileFilter;
import java.util.StringTokenizer;

//******************************************************************************************************************************
//クラスファイルをFileクラスのlistFilesメソッドにより指定ディレクトリのクラスファイルのみを表示するためのフィルタのクラス
//******************************************************************************************************************************
class ClassFilter implements FileFilter{
	//----------------------------------
	//コンストラクタ
	public ClassFilter(){
	}

	//-----------------
	//クラスファイルの場合のみtrueを返す
	public boolean accept(File file){
		String  strType="";
		String  strFileName=file.getName();
		boolean boolBack=false;
		StringTokenizer token=new StringTokenizer(strFileName,".");
		// Only the last token survives the loop; a name with no dot yields the whole name, and an
		// empty name leaves strType as "".
		while(token.hasMoreTokens()) { strType=token.nextToken(); }
		if(strType.equals("class")) boolBack=true;
		return boolBack;
	}
}
