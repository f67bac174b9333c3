// Stand-in for the ads SDK's banner view: a plain empty view that layouts can hold. No ad is ever
// loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads nothing, unlike the SDK's banner.
	 */
	public void loadAd(AdRequest request) {
	}
}
