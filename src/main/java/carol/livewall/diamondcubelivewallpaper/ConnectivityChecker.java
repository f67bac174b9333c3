/*
 * Answers one question from ConnectivityManager's active network; the shared instance, made on
 * first use, holds no state, and each call passes its own Context.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network now.
 */
public class ConnectivityChecker {
	static ConnectivityChecker instance;

	public static ConnectivityChecker getInstance(Context context) {
		if (instance == null) {
			instance = new ConnectivityChecker();
		}
		return instance;
	}

	public boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network gives null, which counts as not connected.
		return info != null && info.isConnected();
	}
}
