/*
 * Renders a view into a new ARGB_8888 bitmap of its current size through View.draw, so the result
 * is what the screen shows, and passes it on through a static field, not the result Intent.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import carol.diamond.util.PhotoHolder;

/**
 * The display screen's Next button: draws the frame as shown, its frame image with the photo as
 * moved, zoomed and turned, into PhotoHolder.croppedBitmap and returns RESULT_OK.
 */
public class NextClickListener implements View.OnClickListener {
	DmdImageDisplayActivity activity;

	public NextClickListener(DmdImageDisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		View frame = activity.imageContainer;
		// The view must be laid out: createBitmap throws on a width or height of 0.
		Bitmap framed = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), Bitmap.Config.ARGB_8888);
		frame.draw(new Canvas(framed));
		PhotoHolder.croppedBitmap = framed;
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
