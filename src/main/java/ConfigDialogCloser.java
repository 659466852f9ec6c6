/*
 * Handles the close button of a ConfigDialog. It calls the dialog's setting() before hiding it,
 * and it only hides the dialog rather than disposing it, so the same dialog can be shown again.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

//**************************************************************************************************************************
//設定画面のクローズボタンを押された時の動作を定義するクラス（WindowAdapterクラスクラスの継承）
//**************************************************************************************************************************
class ConfigDialogCloser extends WindowAdapter{

	//--------------------------------
	//メンバの宣言、作成
	private final ConfigDialog dialog;			//設定画面
	ConfigDialogCloser(ConfigDialog d){			//コンストラクタ
		dialog=d;
	}

	//--------------------------------
	//イベントの定義、オーバーライド
	public void windowClosing(WindowEvent e){
		// This must come before setVisible(false) so that setting() runs while the dialog and its
		// fields are still live.
		dialog.setting();//入力された内容をプロパティに代入してからクローズ
		dialog.setVisible(false);
	}
}
