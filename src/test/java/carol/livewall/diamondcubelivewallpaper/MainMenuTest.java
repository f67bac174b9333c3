/*
 * Covers the main menu: theme taps that rewrite all six face images, and a start that survives a
 * face folder it cannot create. It also covers the exit dialog, the privacy policy screen online
 * and offline, and a gallery photo cropped into the face 0 background. Finally it checks the live
 * wallpaper preview request. JUnit builds a fresh menu for each test, and the helpers read
 * preferences, one pixel of a face file and the next activity started for a result.
 */
package carol.livewall.diamondcubelivewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.*;
import android.graphics.*;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import java.io.*;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.*;

import carol.diamond.service.DmdCubeLaucher;
import carol.diamond.util.CubeImageGenerator;
import carol.diamond.util.Preferences;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
	/**
	 * JUnit makes a new instance per test, so every test starts from a newly set up menu.
	 */
	DmdMainMenuActivity menu = Robolectric.buildActivity(DmdMainMenuActivity.class).setup().get();

	String pref(String key) {
		return new Preferences(menu).getValue(key);
	}

	int pixel(int n) throws IOException {
		try (InputStream in = new FileInputStream(CubeImageGenerator.getImagePath(n))) {
			// The pixel at (1, 1) stands for the face's theme color in the checks below.
			return BitmapFactory.decodeStream(in).getPixel(1, 1);
		}
	}

	Intent started() {
		return shadowOf(menu).getNextStartedActivityForResult().intent;
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void themeTapPutsThemeOnSixFaces() throws IOException {
		// A fresh menu writes all six faces in this color before any theme is tapped.
		for (int n = 1; n <= 6; n++) assertEquals(0xFFFFC107, pixel(n));
		// The last entry of themeNames is used; its position and id are passed the same, and its
		// color is 0xFF1E88E5.
		int blue = menu.themeNames.length - 1;
		menu.themeList.performItemClick(null, blue, blue);
		for (int n = 1; n <= 6; n++) assertEquals(0xFF1E88E5, pixel(n));
		// A new start of the main menu leaves faces that already exist as they are.
		Robolectric.buildActivity(DmdMainMenuActivity.class).setup();
		for (int n = 1; n <= 6; n++) assertEquals(0xFF1E88E5, pixel(n));
	}

	@Test
	public void menuOpensWhenNoFaceCanBeWritten() throws IOException {
		// A file where the faces' folder goes makes every prepareFace throw.
		File folder = new File(CubeImageGenerator.getImagePath(1)).getParentFile();
		// The files go before the folder because File.delete fails on a non-empty directory.
		for (File face : folder.listFiles()) face.delete();
		folder.delete();
		// A plain file at the folder's path makes creating the folder, and so writing any face,
		// fail.
		folder.createNewFile();
		// Should the start retry a failing face, this lifts the block after 10 s and the folder is made.
		Timer timer = new Timer(true);
		timer.schedule(new TimerTask() { public void run() { folder.delete(); } }, 10000);
		assertNotNull(Robolectric.buildActivity(DmdMainMenuActivity.class).setup().get().themeList.getAdapter());
		timer.cancel();
		// The path is still a file, so the menu finished starting without waiting for the timer to
		// lift the block.
		assertTrue(folder.isFile());
	}

	@Test
	public void exitDialogCancelStaysOkCloses() {
		menu.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Negative must only close the dialog, while positive must finish the menu; idling lets
		// the dialog's dismissal run.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(menu.isFinishing());
		menu.onBackPressed();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(menu.isFinishing());
	}

	DmdPrivacyPolicyActivity openPolicy() {
		menu.findViewById(R.id.tvPolicy).performClick();
		// Picks the privacy item from the popup the policy label opens; 0 passes no flags.
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.privacy_policy, 0);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(DmdPrivacyPolicyActivity.class, intent).setup().get();
	}

	@Test
	public void policyLoadsRemotePageOnlineBundledOffline() {
		DmdPrivacyPolicyActivity policy = openPolicy();
		ShadowWebView web = shadowOf(policy.policyWebView);
		// With Robolectric's default network the remote page loads, and the loading dialog stays
		// up until the WebViewClient reports onPageFinished.
		assertEquals("http://docs.example/index.html", web.getLastLoadedUrl());
		assertTrue(policy.loadingDialog.isShowing());
		web.getWebViewClient().onPageFinished(policy.policyWebView, web.getLastLoadedUrl());
		assertFalse(policy.loadingDialog.isShowing());
		policy.findViewById(R.id.fback).performClick();
		assertTrue(policy.isFinishing());

		// Clearing the active network makes the next policy screen fall back to the bundled asset
		// and show the toast.
		shadowOf((ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("file:///android_asset/Privacypolicy.html", shadowOf(openPolicy().policyWebView).getLastLoadedUrl());
		assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
	}

	void pickAndCrop(Uri uri, int button) {
		menu.findViewById(R.id.btnbackgroundgalleryimage).performClick();
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(menu).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		Intent crop = started();
		DmdCropPhoto cropper = Robolectric.buildActivity(DmdCropPhoto.class, crop).setup().get();
		cropper.findViewById(button).performClick();
		assertTrue(cropper.isFinishing());
		shadowOf(menu).receiveResult(crop, shadowOf(cropper).getResultCode(), null);
		idle();
	}

	@Test
	public void galleryPhotoCroppedBecomesBackground() throws IOException {
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.MAGENTA);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		Uri uri = Uri.parse("content://media/external/images/media/7");
		ShadowContentResolver resolver = shadowOf(menu.getContentResolver());
		resolver.registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
		// The menu queries the picked Uri; this cursor answers only moveToFirst, with true.
		resolver.setCursor(uri, new BaseCursor() {
			@Override
			public boolean moveToFirst() {
				return true;
			}
		});
		// SetPhotoTask's background work runs at once; its result still waits for the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

		// Back on the crop screen must leave the preference empty and write no face 0 file.
		pickAndCrop(uri, R.id.back);
		assertEquals("", pref("wallpaper_bgs"));
		assertFalse(new File(CubeImageGenerator.getImagePath(0)).exists());

		pickAndCrop(uri, R.id.crop);
		// A crop stores "0" and writes the photo as face 0, so its pixel comes out magenta.
		assertEquals("0", pref("wallpaper_bgs"));
		assertEquals(Color.MAGENTA, pixel(0));
		assertEquals(menu.getString(R.string.background_change_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void previewAsksForCubeWallpaperAndSetStoresReload() {
		menu.findViewById(R.id.btnPreview).performClick();
		Intent preview = started();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, preview.getAction());
		// The extra must name the DmdCubeLaucher service as the live wallpaper to preview.
		assertEquals(new ComponentName(menu, DmdCubeLaucher.class),
				preview.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		// A RESULT_OK from the wallpaper picker must store "true" under changeinsidephoto.
		shadowOf(menu).receiveResult(preview, Activity.RESULT_OK, null);
		assertEquals("true", pref("changeinsidephoto"));
	}
}
