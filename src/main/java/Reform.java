/*
 * Re-indents a text pane's contents by brace depth and writes the result back. A space goes after
 * each newline so empty lines survive tokenizing, then every line is trimmed and indented by the
 * current level. A line that starts with a closing brace is indented one level less. The scan
 * skips text after // and inside double quotes, raises the level on an opening brace and lowers
 * it, not below zero, on a closing one.
 */
import java.util.StringTokenizer;

import javax.swing.JTextPane;

public class Reform {

public Reform(JTextPane textPane, String strindent){

	int indent;

	try{
		// A missing or non-numeric indent width falls back to 4 spaces; a negative value gives no
		// indentation.
		indent = Integer.parseInt(strindent);
	}catch(Exception e){
		indent = 4;
	}

	try{
		String indenttext = "";

		for(int i =0; i<indent; i++) indenttext = indenttext + " ";

		int level=0;
		String txt = textPane.getText();
		StringBuffer buftxt = new StringBuffer(txt);
		// Works backwards so the inserted spaces do not shift positions still to be checked; trim
		// later removes them, leaving each blank line as an empty string.
		for(int i=buftxt.length()-1; i >= 0; i--){
			if((buftxt.substring(i,i+1)).equals("\n")){
				buftxt.insert(i+1," ");
			}
		}
		txt = buftxt.toString();
		// Tokenize text into lines and trim each line
		StringTokenizer strTokenValue = new StringTokenizer(txt,"\n");
		String[] strValue = new String[strTokenValue.countTokens()];
		for(int i = 0;
			strTokenValue.hasMoreTokens()&& (i<strValue.length);
				i++){	
			strValue[i]= strTokenValue.nextToken();
			strValue[i] = strValue[i].trim();
		}
		for(int i=0; i < strValue.length; i++){
			int tmplevel = level;
			StringBuffer buf = new StringBuffer(strValue[i]);
			// Example: at level 2 with an indent of 4, a line "}" gets 4 spaces, because its own
			// brace is counted before indenting.
			if(strValue[i].indexOf("}")==0){
				if(tmplevel>0)tmplevel--;
			}
			for(int j=0;j<tmplevel; j++){
				buf.insert(0,indenttext);
			}
			strValue[i] = buf.toString();
			for(int j=0;j<strValue[i].length(); j++){
				//Check whether it is a comment.
				if(j <strValue[i].length() -1){
					if((strValue[i].substring(j,j+2)).equals("//")) {
						j=strValue[i].length();// skip the comment.
					}else {
						if((strValue[i].substring(j,j+1)).equals("\"")) {
							for(j=j+1; j < strValue[i].length(); j++) {
								// The character after a backslash is not tested, so an escaped
								// quote does not end the string.
								if(strValue[i].substring(j-1,j).equals("\\")) ; 										else if((strValue[i].substring(j,j+1)).equals("\"")) 
								{break;}
							}
						} else { 
							if((strValue[i].substring(j,j+1)).equals("{")){
								level++;
								if(j<strValue[i].length()-1){
									int k=1;
									while((k+j<strValue[i].length())&&((strValue[i].substring(k+j,k+j+1)).equals(" "))) k++;
									// No break is added when only spaces and a // comment follow
									// the brace; otherwise the rest of the line moves to a new
									// line indented to the new level.
									if(!((j+k<strValue[i].length()-1)&&((strValue[i].substring(k+j,k+j+2)).equals("//")))){
										buf = new StringBuffer(strValue[i]);
										buf.insert(j+1,"\n");
										for(int ii=0; ii<level;ii++) buf.insert((j+2),indenttext);
										strValue[i] = buf.toString();
										// Advances the scan over the inserted newline and
										// indentation.
										j = j+level*indenttext.length();
									}
								}
							}
							if((strValue[i].substring(j,j+1)).equals("}")){
								level--;
								if(level<0) level=0;
							}
						}
					}
				} else {
					if((strValue[i].substring(j,j+1)).equals("{")){
						level++;
					}
					if((strValue[i].substring(j,j+1)).equals("}")){
						level--;
						if(level<0) level=0;
					}
				}
				strValue[i] = buf.toString();
			}
		}
		// join the lines and set the new format text.
		txt= strValue[0];
		// Rejoins the lines with newlines; an empty pane gives no lines, so strValue[0] throws and
		// the outer catch leaves the text unchanged.
		for(int i=1;i < strValue.length; i++)  txt = txt + "\n" + strValue[i];
		textPane.setText(txt);
		// Puts the caret at the start and clears any selection.
		textPane.select(0,0);
	} catch (Exception e) {
	}
}
}
