/*
 * Stand-in for AppLovin's AppLovinInterstitialAd (AppLovin Android SDK, com.applovin.adview): shows
 * a full-screen ad over the activity.
 */
package com.applovin.adview;

import android.app.Activity;
import android.app.AlertDialog;

import com.applovin.sdk.AppLovinSdk;

public class AppLovinInterstitialAd {

	public static void show(AppLovinSdk sdk, Activity activity) {
		new AlertDialog.Builder(activity).setMessage("AppLovin ad").show();
	}
}
