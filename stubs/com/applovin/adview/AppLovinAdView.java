/*
 * Stand-in for AppLovin's AppLovinAdView (AppLovin Android SDK, com.applovin.adview): a View that
 * shows a rendered ad and tells its click listener when the ad is tapped.
 */
package com.applovin.adview;

import android.app.Activity;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends TextView {

	private AppLovinAdClickListener clickListener;

	public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Activity activity) {
		super(activity);
	}

	public void setAdClickListener(AppLovinAdClickListener listener) {
		clickListener = listener;
	}

	public void renderAd(final AppLovinAd ad) {
		setText("AppLovin ad");
		setOnClickListener(v -> {
			if (clickListener != null)
				clickListener.adClicked(ad);
		});
	}
}
