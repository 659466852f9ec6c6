/*
 * An about dialog that shows a fixed block of release and environment text in a read-only text
 * area above a close button. Constructing it lays it out, centres it on the owner frame and shows
 * it at once. Both the close button and the window's close box only hide it.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class VersionDialog extends JDialog
	implements ActionListener 
{
	// メンバ変数の設定
	Container contentPane;
	JTextArea textVersion = new JTextArea();
	JButton buttonOk = new JButton( "閉じる" );
	JPanel panelSouth = new JPanel();

	public VersionDialog( Frame owner ){
		super( owner, "MagCup : バージョン情報", false );
	
		addWindowListener( new WindowAdapter(){
			public void windowClosing( WindowEvent we ){
				setVisible( false );
			}
		});
	
		this.owner = owner;
	
		contentPane = getContentPane();
		contentPane.setLayout( new BorderLayout(10, 10) );
	
		// 南エリア
		panelSouth.setLayout( new FlowLayout() );
		panelSouth.add( buttonOk );
	
		// コンテントに追加
		contentPane.add( "Center", textVersion );
		contentPane.add( "South", panelSouth );

		// リスナーの追加 ボタンを押した
		buttonOk.addActionListener( this );

		textVersion.setFont( new Font("ＭＳ ゴシック", Font.PLAIN, 14 ));
		// Field initializers, including strVersion, run before the constructor body, so the text
		// is already assigned when it is read here.
		textVersion.setText( strVersion );
		textVersion.setEditable( false );
		setResizable( false );
		
		pack();

		// 位置の決定
		setLocationRelativeTo( owner ) ;
		// The dialog becomes visible at the end of construction, so creating the object is enough
		// to display it.
		setVisible( true );
	}
	
	// バージョン情報
	String strVersion =

		"\n" +
		
		"      MagCup       … バージョン 1.04                    \n" +
		"      リリース     … 2004.08.04(初版2003.05.19)         \n" +
		"\n" +
		"      動作環境  OS … Windows98以降                      \n" +
		"　      　　　Java … j2sdk1.4.1以降                     \n" +
		"      推奨ＣＰＵ   … pentium互換 800MHz以上             \n" +
		"      推奨メモリ   … 128MB以上                          \n" +
		"\n" +
		"Copyright(c) 2003-2004 TaroYamada.All Rights Reserved.";



	Frame owner;
	
	/**
	 * Only the close button is registered as a source, so every action event hides the dialog.
	 */
	public void actionPerformed( ActionEvent e ) {
		setVisible( false );
	}
	

	
}
