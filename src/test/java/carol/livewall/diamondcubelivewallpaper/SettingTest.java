/*
 * Checks the settings screen opened from the menu's setting button. Each radio button stores its
 * value under one of four keys, and a newly built screen shows that button checked. Unknown stored
 * values show fallback choices, and both toolbar navigation and Back close the screen.
 */
package carol.livewall.diamondcubelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import carol.diamond.util.Preferences;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	Intent intent;

	@Before
	public void openFromMenu() {
		Activity menu = Robolectric.buildActivity(DmdMainMenuActivity.class).setup().get();
		menu.findViewById(R.id.btnSetting).performClick();
		// Saved once; every open() builds a new screen from this same intent.
		intent = shadowOf(menu).getNextStartedActivity();
	}

	Activity open() {
		return Robolectric.buildActivity(DmdSettingActivity.class, intent).setup().get();
	}

	int checkedIn(Activity screen, int buttonId) {
		// The button's parent is taken as its RadioGroup, so this needs each button to sit
		// directly inside its group.
		return ((RadioGroup) screen.findViewById(buttonId).getParent()).getCheckedRadioButtonId();
	}

	@Test
	public void eachChoiceIsStoredAndShownCheckedAgain() {
		// ids follow the flattened order of values, since i runs across all keys. For example,
		// ids[6] is cubeno1, stored as "5", and cubeno6 is stored as "0".
		int[] ids = { R.id.rbtnsmall, R.id.rbtnmedium, R.id.rbtnlarge, R.id.rbtnnone, R.id.rbtnspin,
				R.id.rbtnbounce, R.id.cubeno1, R.id.cubeno2, R.id.cubeno3, R.id.cubeno4, R.id.cubeno5,
				R.id.cubeno6, R.id.rbtnyes, R.id.rbtnno };
		String[] keys = { "cube_size", "cube_rotated", "cube_number", "background_rotated" };
		String[][] values = { { "small", "medium", "large" }, { "none", "spin", "bounce" },
				{ "5", "4", "3", "2", "1", "0" }, { "yes", "no" } };
		int i = 0;
		for (int k = 0; k < keys.length; k++) {
			for (String value : values[k]) {
				Activity screen = open();
				screen.findViewById(ids[i]).performClick();
				assertEquals(value, new Preferences(screen).getValue(keys[k]));
				// A second screen built afterwards must show the stored choice checked; the value
				// is the assertion message that names a failing case.
				assertEquals(value, ids[i], checkedIn(open(), ids[i]));
				i++;
			}
		}
	}

	@Test
	public void unknownValuesShowTheFallbacks() {
		Preferences prefs = new Preferences(RuntimeEnvironment.getApplication());
		for (String key : new String[] { "cube_size", "cube_rotated", "cube_number", "background_rotated" })
			prefs.setValue(key, "x");
		Activity screen = open();
		// "x" matches no choice, so the screen must fall back to medium, bounce, cubeno1 and no.
		for (int id : new int[] { R.id.rbtnmedium, R.id.rbtnbounce, R.id.cubeno1, R.id.rbtnno })
			assertEquals(id, checkedIn(screen, id));
	}

	@Test
	public void toolbarBackAndBackCloseTheScreen() {
		Activity screen = open();
		Toolbar toolbar = (Toolbar) screen.findViewById(R.id.toolbar_setting);
		// The navigation button is found as the toolbar's ImageButton child and clicked.
		for (int i = 0; i < toolbar.getChildCount(); i++)
			if (toolbar.getChildAt(i) instanceof ImageButton)
				toolbar.getChildAt(i).performClick();
		assertTrue(screen.isFinishing());
		screen = open();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
	}
}
