/*
 * Walks the flow that puts a gallery photo on one cube face. Tapping a face label asks for a pick,
 * and the picked photo starts the crop screen. The crop screen's result starts the display screen,
 * where a frame is chosen and the photo moved. That screen's result makes the cube screen store
 * and reload only that face. Before each test, six known faces are written and their bytes kept,
 * so a test can prove which face files changed.
 */
package carol.livewall.diamondcubelivewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.bumptech.glide.request.Request;

import carol.diamond.util.CubeImageGenerator;
import carol.diamond.util.PhotoHolder;

@RunWith(RobolectricTestRunner.class)
public class CubeImageTest {
	DmdCubeImageActivity cube;
	ShadowActivity screen;
	/**
	 * Indexed by face number 1 to 6; slot 0 stays null, so faces[n] lines up with getImagePath(n).
	 */
	byte[][] faces = new byte[7][];

	@Before
	public void start() throws Exception {
		for (int n = 1; n <= 6; n++) {
			// Faces are written before the activity is built, so the cube screen finds all six
			// files and later byte comparisons have a fixed baseline.
			CubeImageGenerator.saveImage(n, Bitmap.createBitmap(8, 2, Bitmap.Config.ARGB_8888));
			faces[n] = Files.readAllBytes(Paths.get(CubeImageGenerator.getImagePath(n)));
		}
		cube = Robolectric.buildActivity(DmdCubeImageActivity.class).setup().get();
		screen = shadowOf(cube);
	}

	/** Taps face 3's label and answers the gallery with a 300x200 photo; returns the crop screen. */
	private ShadowActivity.IntentForResult pickPhotoForFace3() {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri photo = Uri.parse("content://media/external/images/media/7");
		// The shadow content resolver serves the PNG under a media-style Uri, so the crop screen
		// can open it as a picked photo.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
				.registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
		cube.findViewById(R.id.tvcube3).performClick();
		Intent pick = screen.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick answer goes through receiveResult so the cube screen's own result handling
		// runs; that handling must start the crop screen returned here.
		screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
		return screen.getNextStartedActivityForResult();
	}

	private void assertFacesUnchangedBut(int changed) throws Exception {
		for (int n = 1; n <= 6; n++) {
			byte[] now = Files.readAllBytes(Paths.get(CubeImageGenerator.getImagePath(n)));
			// Expects unchanged bytes for every face except the changed one; passing 0 expects all
			// six unchanged, as no face has number 0.
			assertEquals("face " + n, n != changed, Arrays.equals(faces[n], now));
		}
	}

	private void idleUntilPreviewsLoaded() throws InterruptedException {
		for (ImageView preview : new ImageView[] { cube.cubeImage1, cube.cubeImage2, cube.cubeImage3,
				cube.cubeImage4, cube.cubeImage5, cube.cubeImage6 }) {
			// Each preview's tag holds a Glide Request. This waits up to 200 rounds of 10 ms per
			// preview while the request still runs, idling the main looper so its result can land.
			Request load = (Request) preview.getTag();
			for (int i = 0; i < 200 && load.isRunning(); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	private static MotionEvent touch(int action, float... xy) {
		// Values come as x, y pairs, so pointer i takes xy[2i] and xy[2i+1] and gets id i; four
		// values make a two-pointer event.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			ids[i].id = i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].setAxisValue(MotionEvent.AXIS_X, xy[2 * i]);
			at[i].setAxisValue(MotionEvent.AXIS_Y, xy[2 * i + 1]);
		}
		// Down time and event time are both zero; only the pointer count, ids and positions matter
		// to these gestures.
		return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void photoCroppedFramedAndStoredAsFace3() throws Exception {
		ShadowActivity.IntentForResult crop = pickPhotoForFace3();
		DmdCropPhoto cropper = Robolectric.buildActivity(DmdCropPhoto.class, crop.intent).setup().get();
		cropper.findViewById(R.id.left).performClick();
		cropper.findViewById(R.id.crop).performClick();
		// No data Intent is returned; the display screen started next gets the crop without one,
		// as the pinch test shows by setting PhotoHolder.croppedBitmap directly.
		screen.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), null);

		ShadowActivity.IntentForResult next = screen.getNextStartedActivityForResult();
		DmdImageDisplayActivity display =
				Robolectric.buildActivity(DmdImageDisplayActivity.class, next.intent).setup().get();
		// Choosing item 1 of the frame row sets the container's background to that frame, whose
		// top-left pixel is checked next.
		display.horizontalListView.performItemClick(display.horizontalListView.getChildAt(1), 1, 1);
		Bitmap frame = ((BitmapDrawable) display.imageContainer.getBackground()).getBitmap();
		assertEquals(0xFFAD1457, frame.getPixel(0, 0)); // 3DPhoto/my3d_1_2.png
		// A one-finger drag from (10, 10) to (50, 70) moves the photo inside the frame before Next
		// saves it.
		display.imageView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		display.imageView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 70));
		display.imageView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 50, 70));
		display.findViewById(R.id.next).performClick();

		// Once the screen's first loads are over, face 3's preview must be loaded again, and no other.
		idleUntilPreviewsLoaded();
		// Both previews are cleared only after the first loads end, so a late first load cannot
		// refill them. Face 3 must then refill from the result, while face 2 must stay empty.
		cube.cubeImage3.setImageDrawable(null);
		cube.cubeImage2.setImageDrawable(null);
		screen.receiveResult(next.intent, shadowOf(display).getResultCode(), null);
		// Waits at most 200 x 10 ms for the reload, idling the looper so Glide's result is
		// applied.
		for (int i = 0; i < 200 && cube.cubeImage3.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(cube.cubeImage3.getDrawable());
		assertNull(cube.cubeImage2.getDrawable());
		// Face 3 holds the frame as shown, a square as wide as the screen.
		Bitmap stored = BitmapFactory.decodeFile(CubeImageGenerator.getImagePath(3));
		// The expected side is the display's width in pixels, so the saved face must match the
		// square frame as shown on screen.
		int side = display.getResources().getDisplayMetrics().widthPixels;
		assertEquals(side + "x" + side, stored.getWidth() + "x" + stored.getHeight());
		assertFacesUnchangedBut(3);
	}

	@Test
	public void backOnCropScreenChangesNoFace() throws Exception {
		ShadowActivity.IntentForResult crop = pickPhotoForFace3();
		DmdCropPhoto cropper = Robolectric.buildActivity(DmdCropPhoto.class, crop.intent).setup().get();
		cropper.findViewById(R.id.back).performClick();
		screen.receiveResult(crop.intent, shadowOf(cropper).getResultCode(), null);
		shadowOf(Looper.getMainLooper()).idle();
		// After Back, nothing further is started, so no display screen opens.
		assertNull(screen.getNextStartedActivityForResult());
		assertFacesUnchangedBut(0);
	}

	@Test
	public void unreadablePhotoClosesCropScreen() {
		// The crop screen is built without an Intent, so it must read its photo from
		// PhotoHolder.sourceUri. An unreadable Uri there must finish the screen with
		// RESULT_CANCELED.
		PhotoHolder.sourceUri = Uri.fromFile(new File("/no/such/photo.png"));
		DmdCropPhoto cropper = Robolectric.buildActivity(DmdCropPhoto.class).setup().get();
		assertTrue(cropper.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cropper).getResultCode());
	}

	@Test
	public void pinchZoomsAboutMidpointAndDragMoves() {
		PhotoHolder.croppedBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		DmdImageDisplayActivity display = Robolectric.buildActivity(DmdImageDisplayActivity.class).setup().get();
		View photo = display.imageView;
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 200, 100));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 50, 100, 250, 100));
		// This lifts the last finger, which ends the pinch; the next DOWN starts a fresh drag from
		// the already zoomed matrix.
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 250, 100));
		// Fingers 100px apart about (150, 100) spread to 200px: twice the size, (150, 100) fixed.
		Matrix expected = new Matrix();
		expected.postScale(2, 2, 150, 100);
		assertEquals(expected, display.imageView.getImageMatrix());

		// The drag from (10, 10) to (40, 50) moves by (30, 40), applied after the zoom, so the
		// expected matrix gains postTranslate(30, 40).
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
		photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 40, 50));
		expected.postTranslate(30, 40);
		assertEquals(expected, display.imageView.getImageMatrix());
	}
}
