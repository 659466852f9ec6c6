/*
 * A non-modal find/replace dialog that works on a JTextPane handed in by search or change. search
 * greys out the replace field and its buttons, change enables them, and both then show the dialog.
 * Each button press goes through actionPerformed, which runs searchNext, changeOne or changeAll
 * against that pane and then calls owner.catchFocus. searchNext moves the pane's selection to the
 * next match, and both replace methods depend on that selection: changeOne replaces only a
 * selection equal to the search text, and changeAll repeats searchNext from the top of the
 * document. The search text and the target pane are kept in fields between calls.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.BadLocationException;

public class SearchDialog extends JDialog
	implements ActionListener
{
	Container contentPane;

	// 検索エリア
	JTextField txtSearch = new JTextField();
	JPanel pnlSearch = new JPanel();

	// 置換エリア
	JTextField txtChange = new JTextField();
	JPanel pnlChange = new JPanel();

	JPanel pnlNorth = new JPanel();
	JLabel labelChange = new JLabel( "置換文字列 : ", SwingConstants.RIGHT ) ;

	// 検索オプション
	JCheckBox cbxChar = new JCheckBox( "大文字小文字を区別する", false);
	JCheckBox cbxWay = new JCheckBox( "下から上へ検索する", false);

	// メッセージ
	JLabel lblMsg = new JLabel();
	JPanel pnlCenter = new JPanel();

	// ボタン
	JButton btnNext = new JButton( "次を検索" );
	JButton btnChangeOne = new JButton( "置換" );
	JButton btnChangeAll = new JButton( "すべて置換" );
	JButton btnCancel = new JButton( "キャンセル" );
	JPanel pnlEast = new JPanel();

	// 検索文字列
	private String strSearchText = null;
	StringBuffer strBuf;

	String str;

	// 検索データ
	private JTextPane txtData = null;

	MagCup owner;

	public SearchDialog( MagCup owner ) {
		super( owner, "MagCup : 検索/置換", false );

		// Closing only hides the dialog, so the same instance, with its typed text and checkbox
		// states, is reused when it is shown again.
		addWindowListener( new WindowAdapter(){
			public void windowClosing( WindowEvent we ){
				setVisible( false );
			}
		});

		this.owner = owner;

		contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout(10, 10) );

		// 北エリア
		pnlNorth.setLayout( new GridLayout(2, 1, 0, 5) );

		pnlSearch.setLayout( new GridLayout( 1, 2 ) );
		pnlSearch.add( new JLabel( "検索文字列 : ", SwingConstants.RIGHT ) );
		pnlSearch.add( txtSearch );

		pnlChange.setLayout( new GridLayout( 1, 2 ) );
		pnlChange.add( labelChange );
		pnlChange.add( txtChange );

		pnlNorth.add( pnlSearch );
		pnlNorth.add( pnlChange );

		contentPane.add( "North", pnlNorth );

		// 中央エリア
		pnlCenter.setLayout( new GridLayout( 3, 1 ));
		pnlCenter.add( cbxChar );
		pnlCenter.add( cbxWay );
		pnlCenter.add( lblMsg );
		contentPane.add( "Center", pnlCenter );

		// 東エリア
		pnlEast.setLayout( new GridLayout( 4, 1, 0, 5 ) );
		pnlEast.add( btnNext );
		pnlEast.add( btnChangeOne );
		pnlEast.add( btnChangeAll );
		pnlEast.add( btnCancel );
		contentPane.add( "East", pnlEast );

		// リスナーの追加
		btnNext.addActionListener( this );
		btnCancel.addActionListener( this );
		btnChangeOne.addActionListener( this );
		btnChangeAll.addActionListener( this );
		
		txtSearch.setFont( new Font("ＭＳ ゴシック", Font.PLAIN, 12 ));
		txtChange.setFont( new Font("ＭＳ ゴシック", Font.PLAIN, 12 ));


		setResizable( false );
		setLocationRelativeTo( owner ) ;
		pack();
	}
	
	public void setLookAndFeel(){
		LookAndFeel.setLookAndFeel( contentPane );
	}
	
	/**
	 * This or change must run before any button is used, because the search methods read txtData,
	 * which stays null until one of them sets it.
	 */
	public void search( JTextPane txtData ){
		this.txtData = txtData;

		btnChangeOne.setEnabled( false );
		btnChangeAll.setEnabled( false );
		txtChange.setEnabled( false );
		labelChange.setEnabled( false );

		setVisible( true );
	}

	public void change( JTextPane txtData ){
		this.txtData = txtData;

		btnChangeOne.setEnabled( true );
		btnChangeAll.setEnabled( true );
		txtChange.setEnabled( true );
		labelChange.setEnabled( true );

		setVisible( true );
	}

	/**
	 * Fills the search field with the given text and moves focus to the replacement field, so only
	 * the replacement still has to be typed.
	 */
	public void change( JTextPane txtData, String selectText ){
		txtSearch.setText( selectText );
		change( txtData );
		txtChange.requestFocus();
	}
	

	/**
	 * The checks are separate ifs on the event source. Whichever button fired, owner.catchFocus is
	 * called afterwards.
	 */
	public void actionPerformed( ActionEvent e ) 
	{
		Object obj = e.getSource();

		if ( obj == btnChangeOne ) changeOne();
		if ( obj == btnChangeAll ) changeAll();
		if ( obj == btnNext ) searchNext();

		if ( obj == btnCancel ){
			strSearchText = null;
			setVisible( false );
		}

		owner.catchFocus();
	}

	
	/**
	 * Returns true and selects the match when one is found. Returns false without moving the
	 * selection when the search field is empty or no further match exists, and in the second case
	 * the message label shows the end-of-search text.
	 */
	public boolean searchNext(){
		lblMsg.setText( "" );

		strSearchText = txtSearch.getText();

		// 検索文字列が入力されているかをチェック
		if ( strSearchText.equals( "" ) ) return false;

		int index;
		String str;
		// The document's own text is searched, so the offsets found are the ones select takes.
		try {
			str = txtData.getDocument().getText( 0, txtData.getDocument().getLength() );
		} catch ( BadLocationException e ) {
			return false;
		}

		// Case is ignored by lowercasing both the pattern and a copy of the document text, so the
		// pane's own text is not changed.
		if ( !cbxChar.isSelected() ) {
			strSearchText = strSearchText.toLowerCase();
			str = str.toLowerCase();
		}

		index = 0;
		int start = 0;
		
		// 指定方向から検索する。
		boolean isReverse = cbxWay.isSelected();
		// 選択中の文字列があれば、その次の位置から検索する
		boolean hasSelection = txtData.getSelectedText() != null;
		if ( !isReverse ) {
			// Starting one character past an existing selection stops the current match from being
			// found again. For example, in "abcabc" with 0–3 selected, the search starts at 1,
			// finds 3 and selects 3–6.
			int selectionStart = txtData.getSelectionStart() + ( hasSelection ? 1 : 0 );
			index = str.indexOf( strSearchText, selectionStart );
		}
		else {
			// Searching back from one before the selection start finds only matches that begin
			// strictly before it. With the caret at 3 in "abcabc" it searches from 2 and finds 0;
			// with the caret at 0 it passes -1 and finds nothing.
			int selectionStart = txtData.getSelectionStart() - 1;
			index = str.lastIndexOf( strSearchText, selectionStart );
		}

		if ( index >= 0 ) {
			txtData.select( index, index + strSearchText.length() );
		}
		else {
			lblMsg.setText( "検索終了" );
			return false;
		}
		return true;
	}
	

	
	// 選択中の一件を置換
	public boolean changeOne(){
		strSearchText = txtSearch.getText();

		// 文字列が入力されているかをチェック
		if ( strSearchText.equals( "" ) ) return false;

		// A null selection means nothing is replaced; a search runs instead and false is returned.
		String strTarget = txtData.getSelectedText();

		// 何も選択されていなければ置換せずに次を検索
		if ( strTarget == null ) {
			searchNext();
			return false;
		}

		if ( !cbxChar.isSelected() ) {
			strSearchText = strSearchText.toLowerCase();
			strTarget = strTarget.toLowerCase();
		}

		// 選択範囲が検索文字列と一致していなければ置換しない
		if ( !strTarget.equals( strSearchText ) ) {
			searchNext();
			return false;
		}
		else {
			// Replacing the selection leaves the caret after the inserted text, so the following
			// search continues past it.
			txtData.replaceSelection( txtChange.getText() );
			searchNext();
		}
		return true;
	}
	

	
	// すべて置換
	public boolean changeAll(){
		JOptionPane optionPane = new JOptionPane();
		int ans = JOptionPane.showConfirmDialog( owner,
			"すべて置換しますか？", "MagCup : 置換確認", JOptionPane.YES_NO_OPTION );
		if ( ans == JOptionPane.YES_OPTION ) {
			// Clearing the selection at offset 0 and forcing the forward direction makes the loop
			// scan the whole document once from the top. The direction checkbox stays unchecked
			// afterwards.
			txtData.select( 0, 0 );
			cbxWay.setSelected( false );
			// Each pass replaces the match that searchNext has just selected, and the caret then
			// sits after the replacement. For example, replacing a with b in "aXa" gives "bXa"
			// with the caret at 1, then "bXb" with the caret at 3; searchNext then fails and the
			// loop ends.
			while ( searchNext() ){
				txtData.replaceSelection( txtChange.getText() );
			}

			return true;
		} else return false;
	}

	
	
}
