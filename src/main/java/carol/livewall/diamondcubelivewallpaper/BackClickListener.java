/*
 * Forwards a view click to the activity's onBackPressed, so a screen's button behaves as the
 * system Back key.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.app.Activity;
import android.view.View;

/**
 * A screen's back button: acts as the Back key.
 */
public class BackClickListener implements View.OnClickListener {
	Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
