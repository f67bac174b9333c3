/*
 * Writes the background photo on a worker thread and, only when that write succeeded, calls
 * resetWallpaperBackground on the UI thread; a failed save leaves the wallpaper as it was.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.os.AsyncTask;

import java.io.IOException;

import carol.diamond.util.CubeImageGenerator;

/**
 * Stores the main menu's selectedBitmap as the background photo (image 0) off the main thread,
 * then switches the wallpaper to it.
 */
public class SetPhotoTask extends AsyncTask<Void, Void, Boolean> {
	DmdMainMenuActivity activity;

	public SetPhotoTask(DmdMainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			CubeImageGenerator.saveImage(0, activity.selectedBitmap);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		if (saved) {
			activity.resetWallpaperBackground();
		}
	}
}
