/*
 * Every instance opens the same private file, so a value written by one screen is seen by the
 * renderer and the others.
 */
package carol.diamond.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept as text in one SharedPreferences file that the screens and the
 * wallpaper share.
 */
public class Preferences {
	private final SharedPreferences prefs;

	public Preferences(Context context) {
		prefs = context.getSharedPreferences("diamond_cube_settings", Context.MODE_PRIVATE);
	}

	public void setValue(String key, String value) {
		// commit writes before returning, so the value is on disk when setValue ends.
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Returns "" for a key never set, so the callers' fallbacks apply.
	 */
	public String getValue(String key) {
		return prefs.getString(key, "");
	}
}
