/*
 * File chooser filter that accepts every directory and any file whose last dot-separated part is
 * java or txt.
 */
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

public class OpenFilter extends FileFilter{
    public boolean accept(File f){
        String sffix = "";
        String fname = f.getName();
        boolean ret = false;

        if(!f.isDirectory()){
            // The last token is the suffix, and the comparison is case-sensitive, so "Test.JAVA"
            // is rejected. A name without a dot yields the whole name.
            StringTokenizer st = new StringTokenizer(fname, ".");
            while(st.hasMoreTokens()) sffix = st.nextToken();

            if(sffix.equals("java") || sffix.equals("txt")) ret = true;
        }else{
            ret = true;
        }

        return ret;
    }

    public String getDescription(){
        return "Java or Text";
    }
}
