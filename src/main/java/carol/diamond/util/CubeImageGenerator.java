/*
 * Maps image numbers to PNG files in one fixed folder on external storage, writes bitmaps there
 * and fills missing faces from the shared theme image; the renderer reads the same paths.
 */
package carol.diamond.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The cube's image files in the app's folder on external storage: faces 1 to 6, and 0 for the
 * background photo.
 */
public class CubeImageGenerator {

	static File getFolder() {
		return new File(Environment.getExternalStorageDirectory(), "DiamondCube");
	}

	public static String getImagePath(int n) {
		// e.g. n 3 gives DiamondCube/image3.png under the external storage root.
		return new File(getFolder(), "image" + n + ".png").getPath();
	}

	/**
	 * Writes bitmap as image n, replacing what was there. The folder is made when missing.
	 */
	public static void saveImage(int n, Bitmap bitmap) throws IOException {
		// When the folder can't be made, the FileOutputStream below fails with an IOException.
		getFolder().mkdirs();
		FileOutputStream out = new FileOutputStream(getImagePath(n));
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			// Closed even when compress throws.
			out.close();
		}
	}

	/**
	 * Gives face n the theme image of PhotoHolder.themeBitmap, only when face n has no image yet.
	 */
	public static void prepareFace(int n, Context context) throws IOException {
		if (!new File(getImagePath(n)).exists()) {
			saveImage(n, PhotoHolder.themeBitmap);
		}
	}
}
