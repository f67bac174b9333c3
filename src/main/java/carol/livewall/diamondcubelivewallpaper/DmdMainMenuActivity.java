/*
 * Main menu that lists the Theme asset folder in a horizontal list, prepares six cube faces, and
 * sends button taps to other screens, the gallery or the system live wallpaper picker. onCreate
 * runs bindViews before prepareResources and registerListeners: bindViews builds the adapter from
 * themeNames and binds the buttons that registerListeners uses, and prepareResources creates
 * settingsStore, which onActivityResult writes. A gallery pick (request 1004) goes to DmdCropPhoto
 * with its Uri in PhotoHolder.sourceUri. The crop result (200) takes PhotoHolder.croppedBitmap and
 * runs SetPhotoTask. Returning from the wallpaper picker (request 1) stores changeinsidephoto as
 * true. Back opens an exit dialog instead of leaving at once.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.Toast;

import carol.diamond.service.DmdCubeLaucher;
import carol.diamond.util.CubeImageGenerator;
import carol.diamond.util.PhotoHolder;
import carol.diamond.util.Preferences;

import com.meetme.android.horizontallistview.HorizontalListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.CUPCAKE)
public class DmdMainMenuActivity extends Activity implements View.OnClickListener{
	String[] themeNames;
	ImageButton cubeImageButton, backgroundButton, galleryButton, previewButton, settingButton,policyButton;
	Preferences settingsStore;
	private int selectedButtonId;
	Bitmap selectedBitmap;
	Boolean permissionRequested;
	HorizontalListView themeList;
	ThemeListAdapter themeAdapter;
	private String[] listAssets(String path) throws IOException
	{	
		return getAssets().list(path);
	}

	private void prepareResources() {

		// Each pass of the loop below sets the static PhotoHolder.themeBitmap, then calls
		// prepareFace with the face number and this activity.
		PhotoHolder.initialize();
		settingsStore = new Preferences(this);

		// Prepares cube faces 1 to 6 from theme1.png. A face whose decode or prepareFace throws is
		// left as it is, and i moves on to the next.
		int i = 1;
		while (i <= 6) {
			try {
				// The same asset is reopened and decoded on each of the six passes.
				InputStream in = getAssets().open("CubImage/theme1.png");
				PhotoHolder.themeBitmap = BitmapFactory.decodeStream (in);
				in.close();
				CubeImageGenerator.prepareFace(i, this);
			} catch (Exception e) {

			}
			i++;
		}
		permissionRequested = false;
		// Runtime permissions exist from API 23. The requests go out only when write access is
		// missing.
		if(Build.VERSION.SDK_INT>=23){
			if(checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED)
			{
				// Request codes 1 and 2. onRequestPermissionsResult here only forwards to super,
				// so this class does not act on the answers.
				requestPermissions(new String[]{ android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
				requestPermissions(new String[]{ android.Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
			}
		}
	}
	private void showExitDialog() {
		// Dialog uses the app_dialog_orange style. OK goes to ExitConfirmListener and cancel to
		// ExitCancelListener, and each is given this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				R.style.app_dialog_orange);
		// Set title
		builder.setTitle(R.string.exit);
		// Set message
		builder.setMessage(R.string.are_sure_you_want_to_quit_app_);

		builder.setPositiveButton(R.string.ok, new ExitConfirmListener(this));
		builder.setNegativeButton(getResources().getString(
				R.string.cancel), new ExitCancelListener(this));

		builder.create().show();
	}

	private void showPopupMenu() {
		// The popup is anchored to policyButton, and PopupMenuItemListener handles its items.
		PopupMenu pm = new PopupMenu(this,policyButton);
		MenuInflater inflater = pm.getMenuInflater();
		inflater.inflate(R.menu.popupmenu, pm.getMenu());
		pm.setOnMenuItemClickListener(new PopupMenuItemListener(this));
		pm.show();
	}

	private void openCubeImage() {		
		startActivity(new Intent( this, DmdCubeImageActivity.class));
	}
	private void openSettings() {		
		startActivity(new Intent( this, DmdSettingActivity.class));
	}
	private void openBackground()
	{
		startActivity(new Intent(this, DmdBackGroundActivity.class));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dmdactivity_main_menu);
		try {
			// If listing the folder throws, the trace is printed and themeNames stays unset.
			themeNames = listAssets("Theme");
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		bindViews(); 
		prepareResources();
		registerListeners();
	}
	public void bindViews() {
	   cubeImageButton = (ImageButton) findViewById(R.id.btnCubeImage);
	   backgroundButton= (ImageButton) findViewById(R.id.btnbackgroundimage);
	   galleryButton= (ImageButton) findViewById(R.id.btnbackgroundgalleryimage);
	   previewButton = (ImageButton) findViewById(R.id.btnPreview);
	   settingButton = (ImageButton) findViewById(R.id.btnSetting);
	   policyButton = (ImageButton) findViewById(R.id.tvPolicy);
	   

	   
	   themeList=(HorizontalListView)findViewById(R.id.horizontalListView);
	   // The adapter gets an ArrayList copy of the names and the folder name "Theme".
	   themeAdapter = new ThemeListAdapter(getApplicationContext(), new ArrayList<String>(Arrays.asList(themeNames)),"Theme");	
	   themeList.setAdapter(themeAdapter);
	   themeList.setOnItemClickListener(new ThemeItemClickListener(this));
	}

	public void registerListeners() {
		cubeImageButton.setOnClickListener(this);
		backgroundButton.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		previewButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		policyButton.setOnClickListener(this);
	}

	public void resetWallpaperBackground() {
		// Stores "0" under wallpaper_bgs through a new Preferences instance, then confirms with a
		// toast.
		new Preferences(this).setValue("wallpaper_bgs", "0");

		Toast.makeText(this, R.string.background_change_successfully, Toast.LENGTH_SHORT).show();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled preview, pick or crop changes nothing.
		if (resultCode == RESULT_CANCELED)
			return;
		// Request codes: 1 from the preview button, 1004 from the gallery pick, 200 from the crop
		// screen.
		switch (requestCode) {
		case 1:
			settingsStore.setValue("changeinsidephoto", "true");
		break;
		case 1004:
			try {
				// The query only moves to the first row and closes; the DATA column is never read.
				// Any exception in this block is caught and ignored, so the crop screen simply
				// does not open.
				Uri selectedImage = intent.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// Get the cursor
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				// Move to first row
				cursor.moveToFirst();
				cursor.close();

				PhotoHolder.sourceUri = selectedImage;
				Intent cropIntent = new Intent(DmdMainMenuActivity.this, DmdCropPhoto.class);
				// The extras tell DmdCropPhoto that it was opened from the main menu with a
				// gallery image. Its result comes back as request 200.
				cropIntent.putExtra("isFromMain", true);
				cropIntent.putExtra("camera", "gallery");
				startActivityForResult(cropIntent, 200);
			} catch (Exception e) {
			}
		break;
		case 200:
			// Takes the crop from the shared PhotoHolder.croppedBitmap instead of the result
			// intent, then starts SetPhotoTask with this activity.
			selectedBitmap = PhotoHolder.croppedBitmap;
			new SetPhotoTask(this).execute();
		break;
	}
	}
	@Override
	public void onBackPressed() {
		// super is not called, so leaving goes through the exit dialog.
		showExitDialog();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvPolicy:
			showPopupMenu();
			break;
		case R.id.btnCubeImage:
			this.selectedButtonId = R.id.btnCubeImage;
			openCubeImage();
			break;
		case R.id.btnbackgroundimage:
			// Stores 101 here instead of the button id.
			this.selectedButtonId = 101;
			openBackground();
			break;
		case R.id.btnbackgroundgalleryimage:
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1004);
			break;
		case R.id.btnSetting:
			selectedButtonId = R.id.btnSetting;
			openSettings();
			break;
		case R.id.btnPreview:
			try {
				// Tries three ways in turn. First it opens a direct preview of DmdCubeLaucher. If
				// no activity handles that, it opens the generic live wallpaper chooser, and after
				// that a custom action started without waiting for a result. If all three fail,
				// nothing happens. The first two use request 1, which brings them to
				// onActivityResult.
				ComponentName cn = new ComponentName(this, DmdCubeLaucher.class);
				Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
				intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, cn);
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
				try {
					startActivityForResult(new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER), 1);
				} catch (ActivityNotFoundException e1) {
					try {
						Intent intent = new Intent();
						intent.setAction("com.example.mydemo.Wallpaper_Activity");
						startActivity(intent);
					} catch (ActivityNotFoundException e2) {
					}
				}
			}
			break;
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
		
}
