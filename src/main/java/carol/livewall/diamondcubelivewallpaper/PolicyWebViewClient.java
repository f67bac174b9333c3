/*
 * Ties the policy page's load to the activity's loadingDialog: once the WebView reports the page
 * finished, the dialog goes.
 */
package carol.livewall.diamondcubelivewallpaper;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The policy page's client: takes the screen's loading dialog away once the page has loaded.
 */
public class PolicyWebViewClient extends WebViewClient {
	DmdPrivacyPolicyActivity activity;

	public PolicyWebViewClient(DmdPrivacyPolicyActivity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// WebViewClient's own handling runs before the dismissal.
		super.onPageFinished(view, url);
		activity.loadingDialog.dismiss();
	}
}
