/*
 * A Runnable, run later by whatever schedules it, that starts the main menu and then finishes the
 * splash, so Back doesn't return to it.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.content.Intent;

/**
 * The splash's delayed move: opens the main menu and closes the splash.
 */
public class SplashNavigator implements Runnable {
	DmdSplashScreenActivity activity;

	public SplashNavigator(DmdSplashScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, DmdMainMenuActivity.class));
		activity.finish();
	}
}
