/*
 * Static fields shared by all screens in the process: each screen reads what the one before it
 * set, and initialize empties all three.
 */
package carol.diamond.util;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Hands photos from one screen to the next: the picked photo's Uri, the cropped (then framed)
 * photo, and the theme image for the cube's faces.
 */
public class PhotoHolder {
	public static Uri sourceUri;
	public static Bitmap croppedBitmap;
	public static Bitmap themeBitmap;

	/**
	 * Clears what an earlier flow left.
	 */
	public static void initialize() {
		sourceUri = null;
		croppedBitmap = null;
		themeBitmap = null;
	}
}
