/*
 * Decodes the tapped theme asset once and writes that one bitmap to image files 1 to 6 in turn.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.AdapterView;

import java.io.IOException;
import java.io.InputStream;

import carol.diamond.util.CubeImageGenerator;

/**
 * A tap on the theme strip: the tapped Theme/ image becomes all six cube faces, replacing them.
 */
public class ThemeItemClickListener implements AdapterView.OnItemClickListener {
	DmdMainMenuActivity activity;

	public ThemeItemClickListener(DmdMainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// themeNames must list the strip's entries in the same order, as position indexes it.
			InputStream in = activity.getAssets().open("Theme/" + activity.themeNames[position]);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			for (int i = 1; i <= 6; i++) {
				CubeImageGenerator.saveImage(i, bitmap);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
