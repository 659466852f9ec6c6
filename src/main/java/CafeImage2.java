/*
 * Icons of the new, template, open, save, save-as, search and run toolbar buttons. The original
 * art is missing, so each one is a blank (transparent) 16x16 placeholder image.
 */
import java.awt.Image;
import java.awt.image.BufferedImage;

class CafeImage2{
	static final Image iconNew    = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	static final Image iconProto  = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	static final Image iconOpen   = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	static final Image iconSave   = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	static final Image iconSaveAs = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	static final Image iconSearch = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	static final Image iconRun1   = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	static final Image iconRun2   = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
}
