/*
 * Feeds the background screen's Gallery from the activity's wallpaperResIds and selectedIndex,
 * read on every call, so a change there shows when the Gallery next asks for its views.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Lists the background screen's wallpaperResIds, one image view each; the selected one is framed
 * in orange.
 */
public class GalleryAdapter extends BaseAdapter {
	Context context;
	DmdBackGroundActivity activity;

	public GalleryAdapter(Context context, DmdBackGroundActivity activity) {
		this.context = context;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.wallpaperResIds.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.wallpaperResIds[position];
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, as the items have no other key.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused view still carries another position's look, so every property below is set
		// again each time.
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		// 80 dp in pixels, e.g. 240 at density 3.
		int size = (int) (80 * context.getResources().getDisplayMetrics().density);
		imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setPadding(6, 6, 6, 6);
		imageView.setImageResource(activity.wallpaperResIds[position]);
		imageView.setBackgroundColor(position == activity.selectedIndex
				? context.getResources().getColor(R.color.orange) : 0);
		return imageView;
	}
}
