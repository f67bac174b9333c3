/*
 * Runs the start path and prints what it reaches, without assertions. The splash is built from the
 * launcher intent, and its own permission request is granted. After the 2 s wait, whatever screen
 * it started is built. Then the wallpaper service's engine receives create, surface, size and
 * visibility callbacks. Its renderer is fished out by reflection and driven by hand.
 */
package carol.livewall.diamondcubelivewallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import carol.diamond.service.DmdCubeLaucher;

/**
 * The app's start on the Robolectric phone: the launcher opens the splash, storage access is
 * granted, two seconds pass and the next screen shows; then the wallpaper picker binds the live
 * wallpaper on an OpenGL ES 2.0 device, and its renderer is called as the GL thread would call
 * it. Prints what it sees and asserts nothing,
 * so the plain test run leaves it out (README: mvn -q -B test -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the manifest, so the run follows whichever activity is
		// marked as the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(DmdSplashScreenActivity.class, launch).setup().get();
		String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		// Granting in the shadow application first means later permission checks agree with the
		// callback's answer.
		shadowOf(app).grantPermissions(asked);
		splash.onRequestPermissionsResult(201, asked,
				new int[] { PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED });
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(app).getNextStartedActivity();
		// The class name is read from the started intent, so whichever screen the splash chose
		// gets built.
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity shown = Robolectric.buildActivity(screen, next).setup().get();
		System.out.println("Screen shown: " + shown.getClass().getSimpleName()
				+ (splash.isFinishing() ? " (the splash has closed)" : ""));

		DmdCubeLaucher wallpaper = Robolectric.setupService(DmdCubeLaucher.class);
		ConfigurationInfo es2 = new ConfigurationInfo();
		// The upper 16 bits of reqGlEsVersion hold the major version and the lower 16 the minor,
		// so 0x20000 is ES 2.0.
		es2.reqGlEsVersion = 0x20000;
		// Set before the engine exists, so any GL version check in its callbacks sees ES 2.0.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(es2);
		WallpaperService.Engine engine = wallpaper.onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
		engine.onVisibilityChanged(true);
		GLSurfaceView.Renderer renderer = null;
		// A GLSurfaceView registers itself as a callback on the holder. The test reads the
		// holder's private mCallbacks and the view's private mRenderer by reflection, so these
		// field names must exist in the Android sources Robolectric loads.
		for (Object callback : (List<?>) ReflectionHelpers.getField(holder, "mCallbacks")) {
			if (callback instanceof GLSurfaceView) {
				renderer = ReflectionHelpers.getField(callback, "mRenderer");
			}
		}
		System.out.println("Wallpaper renderer set: " + (renderer == null ? "no" : renderer.getClass().getSimpleName()));
		if (renderer != null) {
			// No GL context exists, so null GL and config objects are passed, in the GL thread's
			// order: created, changed, then draw.
			renderer.onSurfaceCreated(null, null);
			renderer.onSurfaceChanged(null, 1080, 1920);
			renderer.onDrawFrame(null);
			System.out.println("Wallpaper renderer drew a frame");
		}
		engine.onVisibilityChanged(false);
		engine.onDestroy();
	}
}
