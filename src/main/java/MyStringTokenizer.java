/*
 * Splits source text at single-character delimiters and keeps only the words that match a keyword
 * list, together with each word's start offset and colour. The results sit in three parallel
 * vectors read back by index through length, getToken, getIndex and getColor. The colour array is
 * static, so each construction overwrites the colours seen by every instance.
 */
import java.awt.Color;
import java.util.Vector;

class MyStringTokenizer{
	/**
	 * Words in row 0 get color[0] and words in row 1 get color[1] in setVect.
	 */
	static final String[][] keyWord = {{
        "abstract", "boolean", "break",    "byte",     "case",
        "catch",    "char",    "class",    "const",    "continue",
        "default",  "double",  "else",     "extends",  "final",
        "finally",  "float",   "for",      "goto",     "if",
        "implements","import", "instanceof","int",     "interface",
        "long",     "native",  "new",      "package",  "private",
        "protected","public",  "return",   "short",    "static",
        "super",    "switch",  "synchronized","this",  "throw",
        "throws",   "transient",   "try",  "void",     "volatile",
        "while",    "assert"
	},
    {
        "true", "false", "null"
	}};

	static Color[] color = {Color.red, Color.blue};
	static final String delimiters   = " ,.\n\t{}();[]=+-*/%&|!^~:<>\"";

	Vector	vectoString = new Vector(0, 1);
	Vector	vectoIndex = new Vector(0, 1);
	Vector	vectoColor = new Vector(0, 1);

	/**
	 * old holds the index of the last delimiter seen, and a word is the run between it and the
	 * next delimiter. "int x;" yields "int" at 0 and "x" at 4, and only "int" is kept.
	 */
	public MyStringTokenizer(String src, Color color, Color liteColor){
        this.color[0] = color;
        this.color[1] = liteColor;
		int	    old = -1;

		for(int i = 0; i < src.length(); i++){
			for(int j = 0; j < delimiters.length(); j++){
				if(src.substring(i, i + 1).equals(delimiters.substring(j, j + 1))){
				    if(i > old + 1){
				        old++;
						setVect(src.substring(old, i), old);
				    }

					old = i;
					break;
				}
			}
		}

	    // Handles a final word with no delimiter after it, such as "null" at the very end of the
	    // text.
	    if(old < src.length() - 1){
	       old++;
	       setVect(src.substring(old, src.length()), old);
	    }
	}

    /**
     * Words found in no keyword row are dropped. The first match returns, so a word is stored
     * once.
     */
    public void setVect(String subs, int index){
        for(int i = 0; i < keyWord.length; i++)
			for(int j = 0; j < keyWord[i].length; j++){
                if(subs.equals(keyWord[i][j])){
                    vectoString.addElement(subs);
					vectoIndex.addElement(new Integer(index));
					vectoColor.addElement(color[i]);
                    return;
                }
            }
    }

	public int length(){
	    return vectoString.size();
	}

	public String getToken(int index){
	    return (String)vectoString.elementAt(index);
	}

	public int getIndex(int index){
	    return ((Integer)vectoIndex.elementAt(index)).intValue();
	}

	public Color getColor(int index){
	    return (Color)vectoColor.elementAt(index);
	}
}
