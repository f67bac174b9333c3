/*
 * Splash screen that runs AppBootstrap with the application context, checks storage permissions,
 * and after 2000 ms runs SplashNavigator. Navigation is scheduled at once when read and write are
 * granted or the API level is below 23. Otherwise it requests both with code 201, and
 * onRequestPermissionsResult schedules navigation only if both are granted, or else shows a toast
 * and finishes. Back and onDestroy remove the pending runnable so it does not fire after the
 * splash is gone.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import carol.diamond.util.AppBootstrap;

public class DmdSplashScreenActivity extends Activity {
	Handler handler;
	Runnable navigateRunnable;
	Context appContext;

	public void scheduleNavigation()
	{
		handler.postDelayed(navigateRunnable, 2000);	
	}
	
	/**
	 * Returns true when no request was needed. False means a request is pending and navigation
	 * waits for its answer.
	 */
	boolean ensureStoragePermissions()
	{
		int writePermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int readPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		boolean permissionsOK = true;
		// Below API 23 the result is true whatever the checks returned.
		if (Build.VERSION.SDK_INT>=23 &&(writePermission != PackageManager.PERMISSION_GRANTED ||readPermission !=PackageManager.PERMISSION_GRANTED)) {
			permissionsOK = false;
				// A single request asks for both permissions, so grantResults holds write at index
				// 0 and read at index 1.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE},
						201);
		}
		return permissionsOK;
		
	}

	@Override
	public void onBackPressed()
	{
		try{
		handler.removeCallbacks(navigateRunnable);
		}
		catch(Exception e)
		{
			
		}
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dmdsplash_act);
		new AppBootstrap(getApplicationContext());
		appContext = this;
		handler = new Handler();
		navigateRunnable = new SplashNavigator(this);
		boolean isReady = ensureStoragePermissions();
		if(isReady)
		{
			scheduleNavigation();
		}
			
	}
	

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(navigateRunnable);
		System.gc();
		super.onDestroy();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch(requestCode) {
			case 201:
				// Index 1 is the read permission, in the same order as the request.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
					scheduleNavigation();
		        } else {
		    		Toast.makeText(this, "Premission not granted",Toast.LENGTH_SHORT).show();
		            finish();
		        }
				break;
		}
	}
	
	@Override
	protected void onStop()
	{
		super.onStop();
	}

	
}
