/*
 * Drives the background chooser from the main menu. The menu's background button starts the
 * chooser, whose gallery holds 20 pictures. For each case, the test selects a position and checks
 * the preview, the stored number, the toast and the return to the menu.
 */
package carol.livewall.diamondcubelivewallpaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import carol.diamond.util.Preferences;

@RunWith(RobolectricTestRunner.class)
public class BackGroundTest {

	@Test
	public void chosenBackgroundIsStoredByItsNumber() {
		Activity menu = Robolectric.buildActivity(DmdMainMenuActivity.class).setup().get();
		menu.findViewById(R.id.btnbackgroundimage).performClick();
		// The intent the menu started is handed to the chooser, so it is built exactly as the menu
		// asked.
		Activity screen = Robolectric.buildActivity(DmdBackGroundActivity.class,
				shadowOf(menu).getNextStartedActivity()).setup().get();
		Gallery gallery = (Gallery) screen.findViewById(R.id.gallery);
		assertEquals(20, gallery.getCount());
		int[][] cases = { { 4, R.drawable.wallback5 }, { 0, R.drawable.wallback1 } };
		for (int[] c : cases) {
			gallery.setSelection(c[0]);
			// Idling the main looper delivers the gallery's selection callback, which updates the
			// preview before it is read.
			shadowOf(Looper.getMainLooper()).idle();
			ImageView preview = (ImageView) screen.findViewById(R.id.switcher);
			assertEquals(c[1], shadowOf(preview.getDrawable()).getCreatedFromResId());
			screen.findViewById(R.id.btnBackground).performClick();
			// The number is one-based: position 4 is stored as "5" and position 0 as "1", matching
			// the wallback5 and wallback1 previews checked above.
			assertEquals(c[0] + 1 + "", new Preferences(screen).getValue("wallpaper_bgs"));
			assertEquals(screen.getString(R.string.background_change_successfully), ShadowToast.getTextOfLatestToast());
			Intent next = shadowOf(screen).getNextStartedActivity();
			assertEquals(DmdMainMenuActivity.class.getName(), next.getComponent().getClassName());
		}
	}
}
