/*
 * Keeps the look-and-feel choice of the whole program: strLook names the look-and-feel classes
 * that load on this JDK, and lookCount selects one of them (the Look&Feel menu cycles it, and
 * ConfigData stores it between starts). setLookAndFeel applies the selected one and refreshes the
 * window that holds the given container.
 */
import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

//**************************************************************************************************************************
//見た目(Look&Feel)を切り替えるクラス
//**************************************************************************************************************************
class LookAndFeel{

	//----------------------------
	//メンバの宣言
	static int lookCount = 0;				//現在の見た目の番号
	static String[] strLook = {				//見た目のクラス名
		"javax.swing.plaf.metal.MetalLookAndFeel",
		"javax.swing.plaf.nimbus.NimbusLookAndFeel",
		"com.sun.java.swing.plaf.motif.MotifLookAndFeel"
	};

	//----------------------------
	//見た目を設定し、コンテナを含むウィンドウを描き直す
	static void setLookAndFeel(Container container){
		try{
			UIManager.setLookAndFeel(strLook[lookCount]);
			Component window = SwingUtilities.getWindowAncestor(container);
			SwingUtilities.updateComponentTreeUI(window != null ? window : container);
		}catch(Exception e){}
	}
}
