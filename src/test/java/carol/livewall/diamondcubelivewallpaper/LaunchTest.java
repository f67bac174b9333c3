/*
 * Checks the splash screen's storage permission handling and timed move. If both permissions are
 * granted, it waits 2 s, starts the main menu and finishes. If either is refused, it toasts and
 * finishes without moving. If permission was already granted, the move is pending at once and Back
 * cancels it.
 */
package carol.livewall.diamondcubelivewallpaper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * Order matters: assertArrayEquals expects the splash to ask for write before read.
	 */
	static final String[] STORAGE = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

	DmdSplashScreenActivity splash() {
		DmdSplashScreenActivity splash = Robolectric.buildActivity(DmdSplashScreenActivity.class).setup().get();
		// Drops the system's permission screen, so only the splash's own moves remain.
		shadowOf(splash).clearNextStartedActivities();
		return splash;
	}

	Intent after(DmdSplashScreenActivity splash, long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void splashAsksStorageThenMovesOnOrCloses() {
		DmdSplashScreenActivity granted = splash();
		assertArrayEquals(STORAGE, shadowOf(granted).getLastRequestedPermission().requestedPermissions);
		// 0 is PERMISSION_GRANTED for both entries; the later {0, -1} refuses only the read
		// permission.
		granted.onRequestPermissionsResult(201, STORAGE, new int[] { 0, 0 });
		// Nothing has started after 1900 ms, and the menu has started after another 100, which
		// pins the delay at 2000 ms.
		assertNull(after(granted, 1900));
		assertEquals(DmdMainMenuActivity.class.getName(), after(granted, 100).getComponent().getClassName());
		assertTrue(granted.isFinishing());

		DmdSplashScreenActivity refused = splash();
		refused.onRequestPermissionsResult(201, STORAGE, new int[] { 0, -1 });
		assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
		assertTrue(refused.isFinishing());
		// Idling 3 s more shows no delayed start is left behind after a refusal.
		assertNull(after(refused, 3000));

		// Already granted: the move is pending at once, and Back cancels it.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
		DmdSplashScreenActivity left = splash();
		left.onBackPressed();
		assertTrue(left.isFinishing());
		assertNull(after(left, 3000));
	}
}
