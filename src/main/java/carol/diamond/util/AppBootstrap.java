/*
 * Fills in the settings that the wallpaper and the screens read, leaving any value already stored,
 * so a choice made before survives later runs.
 */
package carol.diamond.util;

import android.content.Context;

/**
 * Sets up what the app needs before its first screen: the first-run settings, each stored only
 * when not set yet.
 */
public class AppBootstrap {

	public AppBootstrap(Context context) {
		Preferences prefs = new Preferences(context);
		// The same values that DmdSettingActivity.loadSettings falls back to; "5" is one cube.
		setDefault(prefs, "background_rotated", "no");
		setDefault(prefs, "cube_rotated", "bounce");
		setDefault(prefs, "cube_size", "medium");
		setDefault(prefs, "cube_number", "5");
		setDefault(prefs, "wallpaper_bgs", "1");
	}

	private static void setDefault(Preferences prefs, String key, String value) {
		// getValue gives "" for an unset key, so a stored "" is replaced too.
		if (prefs.getValue(key).isEmpty()) {
			prefs.setValue(key, value);
		}
	}
}
