/*
 * A screen for picking one of twenty bundled background drawables from a gallery, with the current
 * pick shown in a large preview. onCreate loads an ad banner, binds views, builds the adapter and
 * Preferences, then hooks up listeners. setupGallery must run before setupListeners, because
 * selection events use adapter and saving uses prefs. The button stores the 1-based pick under
 * "wallpaper_bgs", shows a toast and restarts the main menu.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import carol.diamond.util.Preferences;
import carol.diamond.android.segmented.AdHelper;

public class DmdBackGroundActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemSelectedListener{

	ImageView preview;
	Gallery gallery;
	GalleryAdapter adapter;
	Preferences prefs;
	int selectedIndex;
	private int resultCode;

	
	private void openMainMenu() {

		Intent intent = new Intent(DmdBackGroundActivity.this,
				DmdMainMenuActivity.class);

		// NEW_TASK together with CLEAR_TASK clears the current task, so pressing back from the
		// menu does not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
	}

	/**
	 * onItemSelected indexes this array by gallery position, so valid positions run from 0 to 19.
	 */
	int[] wallpaperResIds = { R.drawable.wallback1, R.drawable.wallback2,
			R.drawable.wallback3, R.drawable.wallback4, R.drawable.wallback5,
			R.drawable.wallback6, R.drawable.wallback7, R.drawable.wallback8,
			R.drawable.wallback9, R.drawable.wallback10,
			R.drawable.wallback11, R.drawable.wallback12,
			R.drawable.wallback13, R.drawable.wallback14,
			R.drawable.wallback15, R.drawable.wallback16,
			R.drawable.wallback17, R.drawable.wallback18,
			R.drawable.wallback19, R.drawable.wallback20 };
	
	
	public void bindViews(){
		gallery = (Gallery) findViewById(R.id.gallery);
		preview = (ImageView) findViewById(R.id.switcher);
	}

	public void saveBackground(String background) {
		prefs.setValue("wallpaper_bgs",
				background);
		Toast.makeText(getApplicationContext(),  R.string.background_change_successfully, Toast.LENGTH_SHORT)
				.show();
		resultCode = 101;
		openMainMenu();
	}

	public void setupGallery(){
		adapter = new GalleryAdapter(this, this);
		gallery.setAdapter(adapter);
		prefs = new Preferences(this);
	}
	
	public void setupListeners(){
		gallery.setOnItemSelectedListener(this);
		gallery.setSelection(0);
		findViewById(R.id.btnBackground).setOnClickListener(this);
	}

	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		// The stored value is 1-based: gallery position 0 saves "1" and position 19 saves "20".
		saveBackground(selectedIndex + 1+"");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dmdgallery_layout);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdHelper.loadAd(mAdView);
		bindViews();
		setupGallery();
		setupListeners();
		
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		selectedIndex = gallery.getSelectedItemPosition();
		preview.setImageResource(wallpaperResIds[selectedIndex]);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
