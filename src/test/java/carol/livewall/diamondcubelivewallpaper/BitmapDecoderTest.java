/*
 * Checks sampled decoding from a content Uri. Each case compresses a blank PNG of the given size
 * and registers it with Robolectric's content resolver under its own Uri. It then decodes the
 * image with a target size and compares the result's dimensions.
 */
package carol.livewall.diamondcubelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapDecoderTest {
	Context context = RuntimeEnvironment.getApplication();

	private String decode(int width, int height, int size) throws IOException {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Each size gets its own Uri, so the four cases in one test never read each other's bytes.
		Uri uri = Uri.parse("content://photos/" + width + "x" + height);
		shadowOf(context.getContentResolver())
				.registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		Bitmap bitmap = BitmapDecoder.decodeSampledBitmap(context, uri, size);
		return bitmap.getWidth() + "x" + bitmap.getHeight();
	}

	@Test
	public void halvesWhileTheLongerSideStaysAtLeastSize() throws IOException {
		// Traced for 64x16 with size 16: 64/2=32 is at least 16, so halve; 32/2=16 is at least 16,
		// so halve again; 8 is below 16, so stop with factor 4 and 16x4. With size 17, the second
		// halving would give 16, below 17, so the factor is 2.
		assertEquals("16x4", decode(64, 16, 16));
		assertEquals("32x8", decode(64, 16, 17));
		assertEquals("4x16", decode(16, 64, 16));
		assertEquals("64x16", decode(64, 16, 100));
	}

	@Test(expected = IOException.class)
	public void unreadableUriThrows() throws IOException {
		// A missing file must surface as an IOException, not as a null bitmap.
		BitmapDecoder.decodeSampledBitmap(context, Uri.fromFile(new File("/no/such/photo.png")), 100);
	}
}
