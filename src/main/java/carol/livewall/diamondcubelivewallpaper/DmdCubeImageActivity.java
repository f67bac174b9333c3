/*
 * A screen showing six cube-face images, each of which can be replaced with a gallery photo. A tap
 * on any face's layout, image or label records that face in selectedCube and opens the system
 * picker. The results then chain in order: picker (1001), DmdCropPhoto (100),
 * DmdImageDisplayActivity (200), and finally an ImageLoadTask. The picked Uri and the cropped
 * bitmap pass between screens through PhotoHolder's static fields. Face images load through Glide
 * with caching turned off, so a rewritten file shows its new content.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.gms.ads.AdView;

import carol.diamond.util.CubeImageGenerator;
import carol.diamond.util.PhotoHolder;
import carol.diamond.util.Preferences;
import carol.diamond.android.segmented.AdHelper;

public class DmdCubeImageActivity extends Activity implements View.OnClickListener {

	
	
	TextView cubeLabel1, cubeLabel2, cubeLabel3, cubeLabel4, cubeLabel5,
			cubeLabel6;
	RelativeLayout cubeLayout1, cubeLayout2, cubeLayout3, cubeLayout4,cubeLayout5,cubeLayout6;
	ImageView cubeImage1, cubeImage2, cubeImage3, cubeImage4,cubeImage5,cubeImage6;
	Point screenSize;
	Toolbar toolbar;
	Preferences prefs;
	
	/**
	 * Besides styling the toolbar, this creates prefs and loads all six face images, so bindViews
	 * must have run first.
	 */
	private void setupToolbar() {
		prefs = new Preferences(this);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		toolbar.setTitle(R.string.cube_image);
		toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back_trimmed);
		toolbar.setNavigationOnClickListener(new BackClickListener(this));
		// Face n's image path comes from CubeImageGenerator.getImagePath(n), with n from 1 to 6,
		// the same range selectedCube takes.
		loadCubeImage(CubeImageGenerator.getImagePath(1), cubeImage1);
		loadCubeImage(CubeImageGenerator.getImagePath(2), cubeImage2);
		loadCubeImage(CubeImageGenerator.getImagePath(3), cubeImage3);
		loadCubeImage(CubeImageGenerator.getImagePath(4), cubeImage4);
		loadCubeImage(CubeImageGenerator.getImagePath(5), cubeImage5);
		loadCubeImage(CubeImageGenerator.getImagePath(6), cubeImage6);
	}
	
	
	/**
	 * All eighteen views share this activity as their listener; onClick maps each id to its face
	 * number.
	 */
	private void setupClickListeners(){
		cubeLabel1.setOnClickListener(this);
		cubeLabel2.setOnClickListener(this);
		cubeLabel4.setOnClickListener(this);
		cubeLabel3.setOnClickListener(this);
		cubeLabel5.setOnClickListener(this);
		cubeLabel6.setOnClickListener(this);
		cubeImage1.setOnClickListener(this);
		cubeImage2.setOnClickListener(this);
		cubeImage3.setOnClickListener(this);
		cubeImage4.setOnClickListener(this);
		cubeImage5.setOnClickListener(this);
		cubeImage6.setOnClickListener(this);
		cubeLayout1.setOnClickListener(this);
		cubeLayout2.setOnClickListener(this);
		cubeLayout3.setOnClickListener(this);
		cubeLayout4.setOnClickListener(this);
		cubeLayout5.setOnClickListener(this);
		cubeLayout6.setOnClickListener(this);
	}
	
	/**
	 * Ids follow the pattern rlcubeN, ivcubeN and tvcubeN for face N.
	 */
	private void bindViews(){
		toolbar = (Toolbar) findViewById(R.id.toolbar_cube_image);
		cubeImage1 = (ImageView) findViewById(R.id.ivcube1);
		cubeImage2 = (ImageView) findViewById(R.id.ivcube2);
		cubeImage3 = (ImageView) findViewById(R.id.ivcube3);
		cubeImage4 = (ImageView) findViewById(R.id.ivcube4);
		cubeImage5 = (ImageView) findViewById(R.id.ivcube5);
		cubeImage6 = (ImageView) findViewById(R.id.ivcube6);

		cubeLabel1 = (TextView) findViewById(R.id.tvcube1);
		cubeLabel2 = (TextView) findViewById(R.id.tvcube2);
		cubeLabel3 = (TextView) findViewById(R.id.tvcube3);
		cubeLabel4 = (TextView) findViewById(R.id.tvcube4);
		cubeLabel5 = (TextView) findViewById(R.id.tvcube5);
		cubeLabel6 = (TextView) findViewById(R.id.tvcube6);
		cubeLayout1 = (RelativeLayout) findViewById(R.id.rlcube1);
		cubeLayout2 = (RelativeLayout) findViewById(R.id.rlcube2);
		cubeLayout3 = (RelativeLayout) findViewById(R.id.rlcube3);
		cubeLayout4 = (RelativeLayout) findViewById(R.id.rlcube4);
		cubeLayout5 = (RelativeLayout) findViewById(R.id.rlcube5);
		cubeLayout6 = (RelativeLayout) findViewById(R.id.rlcube6);
	}
	
	@SuppressLint("NewApi")
	private Point getScreenSize(){
		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point deviceScreenSize = new Point();
		// Display.getSize exists only from API 13; older platforms throw NoSuchMethodError, and
		// the fallback reads the same size from getWidth and getHeight.
		try {
			display.getSize(deviceScreenSize);
		} catch (NoSuchMethodError ex) {
			deviceScreenSize.x = display.getWidth();
			deviceScreenSize.y = display.getHeight();
		}
		return deviceScreenSize;
	}
	
	/**
	 * Request code 1001 sends the picker's result to the first case in onActivityResult.
	 */
	public void pickImage() {
		Intent pickPhoto = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(pickPhoto, 1001);
	}
	
	/**
	 * Starts at face 1; each click sets it before the picker opens.
	 */
	int selectedCube = 1;
	/**
	 * A new time-based signature on every call gives Glide a fresh key. With the disk and memory
	 * caches off, the file at the path is read again each time, so an image rewritten under the
	 * same path shows its new content.
	 */
	public void loadCubeImage(String url, ImageView imageView) {
		Glide.with(DmdCubeImageActivity.this)
				.load(url)
				.placeholder(R.drawable.loading).dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.skipMemoryCache(true)
				.signature(new StringSignature(
						String.valueOf(System.currentTimeMillis())))
				.into(imageView);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results other than RESULT_CANCELED move the chain forward. DmdCropPhoto sets
		// RESULT_OK only on crop, so backing out of it arrives here as RESULT_CANCELED and ends
		// the chain.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 1001:
				try {
					// A null data or cursor throws here, and the catch drops the whole step, so no
					// crop screen opens.
					Uri sourceUri = data.getData();
					Cursor cursor = getContentResolver().query(
							sourceUri,
							new String[] { MediaStore.Images.ImageColumns.DATA },
							null, null, null);
					cursor.moveToFirst();
					cursor.close();
					// DmdCropPhoto reads the Uri from PhotoHolder in its onCreate, so it must be
					// set before the crop intent starts.
					PhotoHolder.sourceUri = sourceUri;
					Intent cropIntent = new Intent(this, DmdCropPhoto.class);
					cropIntent.putExtra("isFromMain", true);
					cropIntent.putExtra("camera", "gallery");
					// Request code 100 brings the crop outcome back here, where it opens the
					// display screen.
					startActivityForResult(cropIntent, 100);
				} catch (Exception e) {
				}
				break;

			case 100:
				// The display screen returns under request code 200, and any result other than
				// cancel triggers the reload below.
				startActivityForResult(new Intent(getApplicationContext(), DmdImageDisplayActivity.class), 200);
				break;

			case 200:
				new ImageLoadTask(DmdCubeImageActivity.this).execute();
				break;
				
			default:
				break;
			}
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		// Each face has three views mapped to the same number. Any other id leaves selectedCube
		// unchanged, but the picker still opens.
		switch (v.getId()) {
		case R.id.rlcube1:
			selectedCube = 1;
			break;
		case R.id.ivcube1:
			selectedCube = 1;
			break;
		case R.id.tvcube1:
			selectedCube = 1;
			break;
		case R.id.rlcube2:
			selectedCube = 2;
			break;
		case R.id.ivcube2:
			selectedCube = 2;
			break;
		case R.id.tvcube2:
			selectedCube = 2;
			break;
		case R.id.rlcube3:
			selectedCube = 3;
			break;
		case R.id.ivcube3:
			selectedCube = 3;
			break;
		case R.id.tvcube3:
			selectedCube = 3;
			break;
		case R.id.rlcube4:
			selectedCube = 4;
			break;
		case R.id.ivcube4:
			selectedCube = 4;
			break;
		case R.id.tvcube4:
			selectedCube = 4;
			break;
		case R.id.rlcube5:
			selectedCube = 5;
			break;
		case R.id.ivcube5:
			selectedCube = 5;
			break;
		case R.id.tvcube5:
			selectedCube = 5;
			break;
		case R.id.rlcube6:
			selectedCube = 6;
			break;
		case R.id.ivcube6:
			selectedCube = 6;
			break;
		case R.id.tvcube6:
			selectedCube = 6;
			break;
		default:
			break;
		}
		pickImage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dmdactivity_cube_image1);
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdHelper.loadAd(mAdView);
		screenSize  = getScreenSize();
		// bindViews must run before setupToolbar and setupClickListeners, since both dereference
		// the bound views.
		bindViews();
		setupToolbar();
		setupClickListeners();
	}
	

	@Override
	public View onCreateView(View parent, String name, Context context,
			AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}
	
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

}
