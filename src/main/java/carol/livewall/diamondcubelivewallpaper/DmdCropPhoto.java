/*
 * A crop screen for a picked photo. It decodes the image at PhotoHolder.sourceUri, lets the user
 * rotate it in 90-degree steps and crop a square region, and returns the result in
 * PhotoHolder.croppedBitmap. Callers must set PhotoHolder.sourceUri before starting it. Both the
 * back button and crop go through onBackPressed, which shows the interstitial loaded in onCreate.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;

import java.io.IOException;

import carol.diamond.util.PhotoHolder;
import carol.diamond.android.segmented.AdHelper;

public class DmdCropPhoto extends Activity implements View.OnClickListener {

	ImageButton backButton;
	ImageButton leftButton;
	ImageButton rightButton;
	ImageButton cropButton;
	TextView titleView;
	CropImageView cropView;

	Uri sourceUri;
	Bitmap bitmap;
	int screenWidth, screenHeight;
	Boolean isFromMain = false;

	/**
	 * createBitmap shifts the rotated bounds back to the origin, so a 400x300 bitmap rotated by 90
	 * comes out 300x400; filtering is on for smooth edges.
	 */
	public Bitmap rotateBitmap(Bitmap src, float degree) {
	    Matrix matrix = new Matrix();
	    matrix.preRotate(degree);
	    return Bitmap.createBitmap(src, 0, 0, src.getWidth() , src.getHeight(), matrix, true);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		AdHelper.showInterstitial();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				onBackPressed();
				break;
			case R.id.left:
				// Each turn replaces bitmap with a new rotated copy, so turns add up: left then
				// right restores the original orientation.
				bitmap = rotateBitmap(bitmap, -90);
				cropView.setImageBitmap(bitmap);
				break;
			case R.id.crop:
				PhotoHolder.croppedBitmap = cropView.getCroppedImage();
				// setResult must come before onBackPressed, which finishes the activity and
				// delivers this result.
				setResult(RESULT_OK);
				onBackPressed();
				break;
			case R.id.right:
				bitmap = rotateBitmap(bitmap, 90);
				cropView.setImageBitmap(bitmap);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dmdactivity_crop_photo);
		AdHelper.loadInterstitial(this);

		
		titleView = (TextView) findViewById(R.id.text);
		backButton = (ImageButton) findViewById(R.id.back);
		cropButton = (ImageButton) findViewById(R.id.crop);
		
		rightButton = (ImageButton) findViewById(R.id.right);
		leftButton = (ImageButton) findViewById(R.id.left);

		cropView = (CropImageView) findViewById(R.id.CropImageView);
		// A fixed 10:10 ratio keeps the crop window square, so the cropped image has equal width
		// and height.
		cropView.setFixedAspectRatio(true);
		cropView.setAspectRatio(10, 10);

		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;
		
        isFromMain = getIntent().getBooleanExtra("isFromMain", false);
        
		if (PhotoHolder.sourceUri != null) {
			sourceUri = PhotoHolder.sourceUri;
			try {
				// Decoded with the screen height as the size target, then copied into a mutable
				// ARGB_8888 bitmap. bitmap stays null if no Uri is set. When decoding throws, the screen
				// closes with RESULT_CANCELED.
				bitmap = BitmapDecoder.decodeSampledBitmap(getApplicationContext(), sourceUri, screenHeight);
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			} catch (IOException e1) {
				e1.printStackTrace();
				finish();
				return;
			}
		}
		
		cropView.setImageBitmap(bitmap);

		cropButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
}
