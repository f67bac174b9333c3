/*
 * Shows a policy page in a WebView under a progress dialog. It loads the remote page when
 * ConnectivityChecker reports a connection, and otherwise loads the bundled Privacypolicy.html
 * asset and shows a toast asking the user to connect. PolicyWebViewClient receives this activity
 * twice and handles the WebView's page events.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

public class DmdPrivacyPolicyActivity extends Activity {
	WebView policyWebView;
	ImageView backImage;
	ProgressDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dmdactivity_privacy_policy);
		// The dialog is shown before either load, and the user can cancel it with back or a tap
		// outside. Apart from the catch blocks, nothing in this class dismisses it.
		loadingDialog = new ProgressDialog(this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		loadingDialog.setMessage("Please wait...");
		loadingDialog.setCancelable(true);
		loadingDialog.setCanceledOnTouchOutside(true);
		backImage = (ImageView) findViewById(R.id.fback);
		policyWebView = (WebView) findViewById(R.id.webView1);
		backImage.setOnClickListener(new BackClickListener(this));
		policyWebView.getSettings().setJavaScriptEnabled(true);
		policyWebView.setWebViewClient(new PolicyWebViewClient(this, this));
		if(ConnectivityChecker.getInstance(getApplicationContext()).isConnected(getApplicationContext()))
		{
			loadingDialog.show();
			try
			{
				policyWebView.loadUrl("http://docs.example/index.html");
			}catch(Exception e)
			{
				loadingDialog.dismiss();
			}
		}
		else
		{
			loadingDialog.show();
			try
			{
				policyWebView.loadUrl("file:///android_asset/Privacypolicy.html");
			}catch(Exception e)
			{
				loadingDialog.dismiss();
			}
			Toast.makeText(
					getApplicationContext(),
					"Please connect to internet! ",
					Toast.LENGTH_LONG).show();
		}

	}
}
