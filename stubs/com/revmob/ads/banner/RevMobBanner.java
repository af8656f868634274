/*
 * Stand-in for RevMob's RevMobBanner (RevMob SDK, com.revmob.ads.banner): a banner View that tells
 * its listener when it is tapped.
 */
package com.revmob.ads.banner;

import android.app.Activity;
import android.widget.TextView;

import com.revmob.RevMobAdsListener;

public class RevMobBanner extends TextView {

	public RevMobBanner(Activity activity, final RevMobAdsListener listener) {
		super(activity);
		setText("RevMob ad");
		setOnClickListener(v -> listener.onRevMobAdClicked());
	}
}
