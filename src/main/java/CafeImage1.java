/*
 * Icons of the close, replace and compile toolbar buttons and of the window title. The original
 * art is missing, so each one is a blank (transparent) 16x16 placeholder image.
 */
import java.awt.Image;
import java.awt.image.BufferedImage;

class CafeImage1{
	static final Image iconClose   = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	static final Image iconChange  = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	static final Image iconCompile = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
	static final Image iconTitle   = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
}
