/*
 * Backs a strip of asset images: each item is the text folder/name, which getView opens and
 * decodes on every call and which click listeners read back as an asset path.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Lists the images folder/name from assets, one image view each.
 */
public class ThemeListAdapter extends BaseAdapter {
	Context context;
	ArrayList<String> names;
	String folder;

	public ThemeListAdapter(Context context, ArrayList<String> names, String folder) {
		this.context = context;
		this.names = names;
		this.folder = folder;
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		// e.g. folder Theme and name a.png give Theme/a.png.
		return folder + "/" + names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		try {
			InputStream in = context.getAssets().open((String) getItem(position));
			imageView.setImageBitmap(BitmapFactory.decodeStream(in));
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageView;
	}
}
