/*
 * Opens the Uri twice: once to read only its size, then again to decode with a power-of-two sample
 * size chosen from that size.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picked photo through the content resolver, sampled down to spare memory.
 */
public class BitmapDecoder {

	/**
	 * The sample size doubles while the longer side stays at least size, so 4000x3000 with size
	 * 800 is read at a quarter, 1000x750. Throws IOException when the Uri can't be read.
	 */
	public static Bitmap decodeSampledBitmap(Context context, Uri uri, int size) throws IOException {
		ContentResolver resolver = context.getContentResolver();
		BitmapFactory.Options options = new BitmapFactory.Options();
		// In this pass decodeStream returns no bitmap and only fills outWidth and outHeight.
		options.inJustDecodeBounds = true;
		InputStream in = resolver.openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		int longerSide = Math.max(options.outWidth, options.outHeight);
		int sampleSize = 1;
		// Stops before the longer side would drop under size, so it stays at least size when the
		// photo reaches it; a smaller photo keeps sample 1.
		while (longerSide / (sampleSize * 2) >= size) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		in = resolver.openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
