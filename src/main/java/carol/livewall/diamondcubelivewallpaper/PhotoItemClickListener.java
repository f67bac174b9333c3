/*
 * Makes a tapped strip entry the container's background: the adapter's item is an asset path,
 * decoded to a bitmap and kept as backgroundDrawable, and the container's drawing, background
 * included, is what the Next snapshot captures.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A tap in the display screen's strip makes that 3DPhoto/ image the frame behind the photo.
 */
public class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	DmdImageDisplayActivity activity;

	public PhotoItemClickListener(DmdImageDisplayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The strip's item is the asset path, 3DPhoto/name.
			InputStream in = activity.getAssets().open((String) parent.getItemAtPosition(position));
			activity.backgroundDrawable = new BitmapDrawable(activity.getResources(), BitmapFactory.decodeStream(in));
			in.close();
			// An IOException before this line leaves the old frame in place.
			activity.imageContainer.setBackground(activity.backgroundDrawable);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
