/*
 * Saves the cropped photo as one cube face on a worker thread, then on the UI thread shows the
 * saved file in that face's preview through loadCubeImage.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;

import carol.diamond.util.CubeImageGenerator;
import carol.diamond.util.PhotoHolder;

/**
 * Stores PhotoHolder.croppedBitmap as the face last tapped, then reloads that face's preview.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, Void> {
	DmdCubeImageActivity activity;
	int face;

	public ImageLoadTask(DmdCubeImageActivity activity) {
		this.activity = activity;
		// Fixed at construction, 1 to 6, so a later tap on another face can't redirect this save.
		face = activity.selectedCube;
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			CubeImageGenerator.saveImage(face, PhotoHolder.croppedBitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		ImageView[] previews = { activity.cubeImage1, activity.cubeImage2, activity.cubeImage3,
				activity.cubeImage4, activity.cubeImage5, activity.cubeImage6 };
		// Face 1 maps to cubeImage1 at index 0.
		activity.loadCubeImage(CubeImageGenerator.getImagePath(face), previews[face - 1]);
	}
}
