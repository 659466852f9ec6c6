/*
 * Text pane that colours Java source in place and can also show HTML pages. setMark first strips
 * carriage returns, then colours the keywords found by MyStringTokenizer. It then recolours block
 * comments, line comments and string literals with setColor, so those later passes override
 * keyword colours inside them. Each colouring step selects a range and sets its character
 * attributes, which is why the selection is reset to the start at the end. The other helpers
 * rewrite the whole text at once or move the caret to a given line.
 */
import java.awt.Color;

import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class JavaText extends JTextPane implements HyperlinkListener{
    //色付け
    public void setMark(Color[] color){
        // Carriage returns are removed first, so only "\n" separates lines for the line-comment
        // pass and for setCursor.
        deleteCode("\r");

        String text = getText();
        // color[2] becomes the colour for reserved words and color[3] the colour for true, false
        // and null.
        MyStringTokenizer token = new MyStringTokenizer(text, color[2], color[3]);

        // color[0] is the background and color[1] the default text colour for everything left
        // uncoloured.
        setBackground(color[0]);
        setForeground(color[1]);

        for(int i = 0; i < token.length(); i++){
            String    word = token.getToken(i);
            int     index = token.getIndex(i);

            select(index, index + word.length());

            SimpleAttributeSet aset = new SimpleAttributeSet();
            StyleConstants.setForeground(aset, token.getColor(i));

            try{
                setCharacterAttributes(aset, true);
            }catch(Exception e){}
        }

        // Block and line comments share color[5], and strings use color[4]. Strings are coloured
        // last, so inside the quotes their colour overrides any comment colour applied earlier.
        setColor(text, color[5], "/*", "*/", "*/");
        setColor(text, color[5], "//", "\n", "\n");
        setColor(text, color[4], "\"", "\"", "\n");

        select(0, 0);
    }

    /**
     * Scans the text once for spans that open with start_str and close at the first following
     * end_str_1 or end_str_2, colouring each span including its closing marker. A marker preceded
     * by a single backslash is ignored, so in a\"b the escaped quote does not close a string. A
     * double backslash is skipped as a pair and lifts that rule for the next character. A span
     * still open at the end is coloured to the end of the text.
     */
    public void setColor(String text, Color color, String start_str, String end_str_1, String end_str_2){
        int     text_len = text.length();
        int     start_len = start_str.length();
        int     end_len_1 = end_str_1.length();
        int     end_len_2 = end_str_2.length();
        boolean flag = false;
        boolean pass = false;
        int     start_index = 0;

        try{
            // Near the end of the text a marker comparison can read past the last character and
            // throw. The catch ends the scan, and an open span is still coloured below.
            for(int index = 0; index < text_len; index++){
                if(index < text_len - 2 && text.substring(index, index + 2).equals("\\\\")){
                    index++;
                    pass = true;
                }else{
                    if(!flag){
                        if((index < 1 || pass || !text.substring(index - 1, index).equals("\\")) && text.substring(index, index + start_len).equals(start_str)){
                            flag = true;
                            start_index = index;
                        }
                    }else{
                        if(text.substring(index, index + end_len_1).equals(end_str_1) || text.substring(index, index + end_len_2).equals(end_str_2)){
                            if(index < 1 || pass || !text.substring(index - 1, index).equals("\\")){
                                int end_len;
                                if(text.substring(index, index + end_len_1).equals(end_str_1)){
                                    end_len = end_len_1;
                                }else{
                                    end_len = end_len_2;
                                }
                                flag = false;
                                select(start_index, index + end_len);
                                SimpleAttributeSet aset = new SimpleAttributeSet();
                                StyleConstants.setForeground(aset, color);
                                try{
                                    setCharacterAttributes(aset, true);
                                }catch(Exception e){}
                            }
                        }
                    }

                    pass = false;
                }
            }
        }catch(Exception e){}

        if(flag){
            select(start_index, text_len);
            SimpleAttributeSet aset = new SimpleAttributeSet();
            StyleConstants.setForeground(aset, color);
            try{
                setCharacterAttributes(aset, true);
            }catch(Exception e){}
        }
    }

    //指定文字列をすべて削除
    public void deleteCode(String code){
        StringBuffer s_buf = new StringBuffer(getText());

        for(int index = s_buf.length() - 1; index >= 0; index--)
            if(s_buf.substring(index, index + code.length()).equals(code))
                s_buf.delete(index, index + code.length());

        setText(s_buf.toString());
    }

    //指定行文頭にカーソルを飛ばす
    public void setCursor(int line){
        String text = getText();
        int index = 0;
        int line_num = 0;

        while(line_num < line - 1 && index < text.length())
            if(text.substring(index++, index).equals("\n")) line_num++;

        if(index < text.length()){
            setCaretPosition(index);
        }else{
            setCaretPosition(text.length());
        }
    }

    //行末に書式を追加
    public void insertCode(String code){
        StringBuffer s_buf = new StringBuffer(getText());

        for(int index = s_buf.length() - 1; index >= 0; index--)
            if(s_buf.substring(index, index + 1).equals("\n"))
               s_buf.insert(index, code);

        setText(s_buf.toString());
    }

    //URL表示
    public void setURL(String s){
        setEditable(false);
        addHyperlinkListener(this);
        try{
            setPage(s);
        }catch(Exception e){}
        setContentType("text/html");
    }

    /**
     * Only ACTIVATED events navigate; other link events are ignored, and a failed load keeps the
     * current page.
     */
    public void hyperlinkUpdate(HyperlinkEvent e){
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED){
            try{
                setPage(e.getURL());
            }catch(Throwable t){}
        }
    }
}
