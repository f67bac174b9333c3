/*
 * Handles a dialog button press by calling cancel on the dialog passed to onClick, whichever
 * button it was.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The exit dialog's Cancel: closes the dialog and leaves the app open.
 */
public class ExitCancelListener implements DialogInterface.OnClickListener {
	Activity activity;

	public ExitCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
