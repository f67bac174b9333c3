/*
 * Runs the wallpaper under Robolectric: a service set up with a given GL ES version gives an
 * engine whose surface view has or lacks a CubeRenderer. The renderer's callbacks are then driven
 * by hand with null GL arguments to check texture choice, the reload flag, cube counts and motion.
 * Framework fields are read through ReflectionHelpers.getField, and the surface view is swapped
 * for a recorder to see which visibility calls reach it.
 */
package carol.diamond.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import carol.diamond.util.CubeImageGenerator;
import carol.diamond.util.Preferences;
import carol.livewall.diamondcubelivewallpaper.R;

@RunWith(RobolectricTestRunner.class)
public class CubeRendererTest {
	/**
	 * The same settings file the renderer opens, so values set here are what it reads.
	 */
	private final Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());

	/** Records what the engine asks of its surface view; Robolectric's GLSurfaceView ignores it. */
	static class RecordingView extends WallpaperGlSurfaceView {
		/**
		 * true per onResume, false per onPause, in call order.
		 */
		final List<Boolean> shown = new ArrayList<>();
		RecordingView(GlEngine engine) { super(engine, engine.service); }
		@Override public void onResume() { shown.add(true); }
		@Override public void onPause() { shown.add(false); }
	}

	@Before
	public void storeImages() throws Exception {
		// Faces 1 to 6 as the main menu leaves them, and 0 the cropped background photo.
		for (int n = 0; n <= 6; n++) {
			// A 1x2 bitmap, one red and one blue pixel, is enough for a texture; the same image
			// serves all seven files.
			CubeImageGenerator.saveImage(n, Bitmap.createBitmap(new int[] { Color.RED, Color.BLUE }, 1, 2, Bitmap.Config.ARGB_8888));
		}
	}

	/** As the wallpaper picker binds the service: a new engine, created on its own holder. */
	private ConfiguredGlEngine startEngine(int glEsVersion) {
		DmdCubeLaucher service = Robolectric.setupService(DmdCubeLaucher.class);
		ConfigurationInfo info = new ConfigurationInfo();
		// The device's GL ES version, which decides whether rendererSet ends up true.
		info.reqGlEsVersion = glEsVersion;
		shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
		ConfiguredGlEngine engine = (ConfiguredGlEngine) service.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		return engine;
	}

	private static List<Boolean> visibilityReaching(GlEngine engine) {
		// The real view goes back afterwards, so later checks and onDestroy use it.
		WallpaperGlSurfaceView real = engine.surfaceView;
		RecordingView view = new RecordingView(engine);
		engine.surfaceView = view;
		// One show and one hide, so a view that hears both records true, false.
		engine.onVisibilityChanged(true);
		engine.onVisibilityChanged(false);
		engine.surfaceView = real;
		return view.shown;
	}

	@Test
	public void liveWallpaperDrawsOnEs2Device() {
		ConfiguredGlEngine engine = startEngine(0x20000);
		assertTrue(engine.rendererSet);
		// The surface view must be registered on the holder to receive surface events.
		List<?> callbacks = getField(engine.getSurfaceHolder(), "mCallbacks");
		assertTrue(callbacks.contains(engine.surfaceView));
		assertEquals(Arrays.asList(true, false), visibilityReaching(engine));

		CubeRenderer renderer = getField(engine.surfaceView, "mRenderer");
		// The photo and a numbered drawable each go through a fresh onSurfaceCreated and a
		// 1080x1920 size before drawing.
		for (String bg : new String[] { "0", "12" }) {
			prefs.setValue("wallpaper_bgs", bg);
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, 1080, 1920);
			for (String motion : new String[] { "none", "spin", "bounce" }) {
				prefs.setValue("cube_rotated", motion);
				// Background turning is tried only with spin, so both orthographic branches run.
				prefs.setValue("background_rotated", motion.equals("spin") ? "yes" : "no");
				prefs.setValue("changeinsidephoto", "true");
				renderer.onDrawFrame(null);
				assertEquals("false", prefs.getValue("changeinsidephoto"));
			}
		}
		engine.onDestroy();
	}

	@Test
	public void es1DeviceGetsNoRendererAndIgnoresVisibility() {
		ConfiguredGlEngine engine = startEngine(0x10000);
		assertFalse(engine.rendererSet);
		assertEquals(null, getField(engine.surfaceView, "mRenderer"));
		assertTrue(visibilityReaching(engine).isEmpty());
	}

	@Test
	public void backgroundIsThePhotoOrTheNumberedDrawableAndReloadsOnlyWhenAsked() {
		CubeRenderer renderer = new CubeRenderer(RuntimeEnvironment.getApplication());
		prefs.setValue("wallpaper_bgs", "0");
		renderer.onSurfaceCreated(null, null);
		assertEquals(0, renderer.background);
		int photoTexture = renderer.backgroundTexture;

		prefs.setValue("wallpaper_bgs", "7");
		// Without the flag, a frame keeps the old textures even though wallpaper_bgs changed.
		renderer.onDrawFrame(null);
		assertEquals(photoTexture, renderer.backgroundTexture);
		prefs.setValue("changeinsidephoto", "true");
		renderer.onDrawFrame(null);
		assertEquals(R.drawable.wallback7, renderer.background);
		assertNotEquals(photoTexture, renderer.backgroundTexture);

		// loadTextures is called directly here, without the flag.
		for (String outside : new String[] { "21", "", "-1" }) {
			prefs.setValue("wallpaper_bgs", outside);
			renderer.loadTextures();
			assertEquals(R.drawable.wallback1, renderer.background);
		}
	}

	@Test
	public void cubeCountAndMotionFollowTheSettings() {
		CubeRenderer renderer = new CubeRenderer(RuntimeEnvironment.getApplication());
		// Pairs of stored cube_number and expected count; "6" and "" are outside the list and give
		// one.
		String[][] counts = { { "5", "1" }, { "0", "6" }, { "3", "3" }, { "6", "1" }, { "", "1" } };
		for (String[] c : counts) {
			prefs.setValue("cube_number", c[0]);
			renderer.readSettings();
			assertEquals(c[0], Integer.parseInt(c[1]), renderer.cubeCount);
		}
		// "wobble" is unknown and must behave as bounce.
		for (String motion : new String[] { "none", "spin", "bounce", "wobble" }) {
			prefs.setValue("cube_rotated", motion);
			renderer.readSettings();
			float[] before = new float[16], after = new float[16];
			renderer.cubeModel(0, 0f, before);
			renderer.cubeModel(0, 0.5f, after);
			// The first 12 entries are the rotation-scale columns, so any difference there means
			// the cube turned, e.g. spin gives 0 then 22.5 degrees.
			boolean turns = !Arrays.equals(Arrays.copyOf(before, 12), Arrays.copyOf(after, 12));
			assertEquals(motion, !motion.equals("none"), turns);
			// Index 13 is the y translation; the last count left one cube, so bounce moves it from
			// -0.15 at |sin 0| to +0.15 at |sin π/2|.
			assertEquals(motion, !motion.equals("none") && !motion.equals("spin"), before[13] != after[13]);
		}
	}
}
