/*
 * Requests ads with an empty AdRequest: a banner into a given AdView, and one interstitial kept in
 * a static field that a later showInterstitial call shows.
 */
package carol.diamond.android.segmented;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The screens' banner and interstitial ads.
 */
public class AdHelper {
	/**
	 * Null until loadInterstitial first runs; each later call replaces it, loaded or not.
	 */
	static InterstitialAd interstitialAd;

	public static void loadAd(AdView adView) {
		adView.loadAd(new AdRequest.Builder().build());
	}

	public static void loadInterstitial(Activity activity) {
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Shows the interstitial only when one has loaded.
	 */
	public static void showInterstitial() {
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
}
