/*
 * Routes popup menu clicks: only privacy_policy is handled; others return false so the menu system
 * may handle them.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

/**
 * The policy popup menu: its Privacy policy item opens the policy screen.
 */
public class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
	Activity activity;

	public PopupMenuItemListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		if (item.getItemId() == R.id.privacy_policy) {
			activity.startActivity(new Intent(activity, DmdPrivacyPolicyActivity.class));
			// true marks the click as consumed.
			return true;
		}
		return false;
	}
}
