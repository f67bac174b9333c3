/*
 * Finishes the activity given at construction when its dialog button is pressed, whatever button
 * index arrives.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The exit dialog's OK: closes the app.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {
	Activity activity;

	public ExitConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
