/*
 * Settings screen that shows four stored preferences as radio buttons and saves a new value on
 * each tap. loadSettings reads background_rotated, cube_rotated, cube_number and cube_size and
 * checks one button in each group. onClick writes the chosen value at once, with no separate save
 * step. onCreate must call bindViews, then loadSettings, which creates settingsStore, then
 * registerListeners, because clicks write through settingsStore. An ad banner and an interstitial
 * are loaded on create, and the interstitial is shown on back.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RadioButton;

import carol.diamond.android.segmented.AdHelper;
import carol.diamond.util.Preferences;

import com.google.android.gms.ads.AdView;

public class DmdSettingActivity extends Activity implements View.OnClickListener {    
	RadioButton smallButton, mediumButton, largeButton, noneButton, spinButton, bounceButton, backgroundYesButton, backgroundNoButton;
	RadioButton cubeButton1, cubeButton2, cubeButton3, cubeButton4, cubeButton5, cubeButton6;
	Toolbar toolbar;
	Preferences settingsStore;
	String cubeSize, cubeRotated, cubeNumber, backgroundRotated;
	public void bindViews() {
		toolbar = (Toolbar)findViewById(R.id.toolbar_setting);
		smallButton = (RadioButton) findViewById(R.id.rbtnsmall);
		mediumButton = (RadioButton) findViewById(R.id.rbtnmedium);
		largeButton = (RadioButton) findViewById(R.id.rbtnlarge);
		noneButton = (RadioButton) findViewById(R.id.rbtnnone);
		spinButton = (RadioButton) findViewById(R.id.rbtnspin);
		bounceButton = (RadioButton) findViewById(R.id.rbtnbounce);
		backgroundYesButton = (RadioButton) findViewById(R.id.rbtnyes);
		backgroundNoButton = (RadioButton) findViewById(R.id.rbtnno);
		cubeButton1 = (RadioButton) findViewById(R.id.cubeno1);
		cubeButton2 = (RadioButton) findViewById(R.id.cubeno2);
		cubeButton3 = (RadioButton) findViewById(R.id.cubeno3);
		cubeButton4 = (RadioButton) findViewById(R.id.cubeno4);
		cubeButton5 = (RadioButton) findViewById(R.id.cubeno5);
		cubeButton6 = (RadioButton) findViewById(R.id.cubeno6);
		
	} 
	/**
	 * Works out a cube edge as a share of screen width: S is 42 units, M is 45 and L is 50, where
	 * a unit is one percent of the width. Any other code leaves the size unassigned.
	 */
	public void applyCubeSize(String sizeCode) {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer division drops the remainder. For example, 1080 px gives a unit of 10, so L is
		// 500; 720 px gives 7, so L is 350.
		int unit = metrics.widthPixels / 100;
		int cubeSizePx;
		if (sizeCode.equals("S")) {
			cubeSizePx = unit * 42;
		}
		if (sizeCode.equals("M")) {
			cubeSizePx = unit * 45;
		}
		if (sizeCode.equals("L")) {
			cubeSizePx = unit * 50;
		}
	}
	public void loadSettings() {
		settingsStore = new Preferences(this);
		toolbar.setTitle("Setting");
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));
		toolbar.setNavigationIcon(R.drawable.ic_navigation_arrow_back_trimmed);
		backgroundRotated = settingsStore
				.getValue("background_rotated");
		cubeRotated = settingsStore
				.getValue("cube_rotated");
		cubeNumber = settingsStore.getValue(
				"cube_number");
		cubeSize = settingsStore
				.getValue("cube_size");
		// Any value other than "yes", including "no", checks the No button.
		if (backgroundRotated.equals("yes")) {
			backgroundYesButton.setChecked(true);
		} else if (backgroundRotated.equals("no")) {
			backgroundNoButton.setChecked(true);
		} else
			backgroundNoButton.setChecked(true);

		// Any unknown value checks bounce.
		if (cubeRotated.equals("none")) {
			noneButton.setChecked(true);
		} else if (cubeRotated.equals("bounce")) {
			bounceButton.setChecked(true);
		} else if (cubeRotated.equals("spin")) {
			spinButton.setChecked(true);
		} else
			bounceButton.setChecked(true);

		// Any value other than small or large, including "medium", selects medium and applies M.
		if (cubeSize.equals("small")) {
			smallButton.setChecked(true);
			applyCubeSize("S");
		} else if (cubeSize.equals("large")) {
			largeButton.setChecked(true);
			applyCubeSize("L");
		} else {
			mediumButton.setChecked(true);
			applyCubeSize("M");
		}

		// Stored values "0" to "4" check cube buttons 6 down to 2. Any other value, including "5",
		// checks cubeButton1.
		if (cubeNumber.equals("0")) {
			cubeButton6.setChecked(true);
		} else if (cubeNumber.equals("1")) {
			cubeButton5.setChecked(true);
		} else if (cubeNumber.equals("2")) {
			cubeButton4.setChecked(true);
		} else if (cubeNumber.equals("3")) {
			cubeButton3.setChecked(true);
		} else if (cubeNumber.equals("4")) {
			cubeButton2.setChecked(true);
		} else
			cubeButton1.setChecked(true);
		
	}
	public void registerListeners() {
		backgroundYesButton.setOnClickListener(this);
		backgroundNoButton.setOnClickListener(this);
		noneButton.setOnClickListener(this);
		spinButton.setOnClickListener(this);
		bounceButton.setOnClickListener(this);
		smallButton.setOnClickListener(this);
		mediumButton.setOnClickListener(this);
		largeButton.setOnClickListener(this);
		cubeButton1.setOnClickListener(this);
		cubeButton2.setOnClickListener(this);
		cubeButton3.setOnClickListener(this);
		cubeButton4.setOnClickListener(this);
		cubeButton5.setOnClickListener(this);
		cubeButton6.setOnClickListener(this);
		// The toolbar's back arrow goes to BackClickListener with this activity.
		toolbar.setNavigationOnClickListener(new BackClickListener(this));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dmdactivity_setting);
		bindViews();
		loadSettings();
		registerListeners();

		
		// Ads load only after the views are bound and the settings are shown.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdHelper.loadAd(mAdView);
		AdHelper.loadInterstitial(this);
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
	    public void onPause() { super.onPause();  }

	    @Override
	    public void onResume() { super.onResume();  }
	@Override
	public void onBackPressed() {
		// super starts finishing this activity before the interstitial is asked to show.
		super.onBackPressed();
		
		AdHelper.showInterstitial();
	}
	@Override
	public void onClick(View v) {
		// Each case saves its value immediately. The size cases also recompute the cube edge.
		switch (v.getId()) {
		case R.id.rbtnsmall:
			settingsStore.setValue("cube_size", "small");
			applyCubeSize("S");
			break;
		case R.id.rbtnmedium:
			settingsStore.setValue("cube_size", "medium");
			applyCubeSize("M");
			break;
		case R.id.rbtnlarge:
			settingsStore.setValue("cube_size", "large");
			applyCubeSize("L");
			break;
		case R.id.rbtnnone:
			settingsStore.setValue("cube_rotated", "none");
			break;
		case R.id.rbtnspin:
			settingsStore.setValue("cube_rotated", "spin");
			break;
		case R.id.rbtnbounce:
			settingsStore.setValue("cube_rotated", "bounce");
			break;
		// The mapping is reversed: cubeno1 stores "5" and cubeno6 stores "0", matching what
		// loadSettings reads back.
		case R.id.cubeno1:
			settingsStore.setValue("cube_number", "5");
			break;
		case R.id.cubeno2:
			settingsStore.setValue("cube_number", "4");
			break;
		case R.id.cubeno3:
			settingsStore.setValue("cube_number", "3");
			break;
		case R.id.cubeno4:
			settingsStore.setValue("cube_number", "2");
			break;
		case R.id.cubeno5:
			settingsStore.setValue("cube_number", "1");
			break;
		case R.id.cubeno6:
			settingsStore.setValue("cube_number", "0");
			break;
		case R.id.rbtnyes:
			settingsStore.setValue("background_rotated", "yes");
			break;
		case R.id.rbtnno:
			settingsStore.setValue("background_rotated", "no");
			break;
		default:
			break;
		}
	}
	
	

}
