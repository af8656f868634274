/*
 * MoPub custom-event interstitial backed by AppBrain. loadInterstitial stores the activity, the
 * AppBrain settings and the ad service, then reports loaded immediately. showInterstitial asks the
 * stored ad service to display an interstitial on that activity and then reports shown.
 * loadInterstitial must run before showInterstitial, because show uses the fields that load sets.
 */
package com.example.admediation.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appbrain.AdService;
import com.appbrain.AppBrain;
import com.appbrain.RemoteSettings;
import com.mopub.mobileads.CustomEventInterstitial;

import java.util.Map;

public class AppBrainInterstitial extends CustomEventInterstitial {

	String TAG = "Mopub_Project_Applift";
	Activity activity;
	RemoteSettings settings;
	AdService ads;
	CustomEventInterstitialListener mCustomEventInterstitialListener;

	@Override
	protected void loadInterstitial(
			Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {

		// The context must be an Activity, or this cast throws.
		activity = (Activity) context;
		settings = AppBrain.getSettings();
		ads = AppBrain.getAds();

		mCustomEventInterstitialListener = customEventInterstitialListener;
		// Reported as loaded without waiting on AppBrain, so MoPub may call showInterstitial right
		// away.
		mCustomEventInterstitialListener.onInterstitialLoaded();
		Log.d(TAG, "In Load Inteerstitial");

	}

	@Override
	protected void onInvalidate() {
		Log.d(TAG, "In OnInvalidate");
		
	}

	@Override
	protected void showInterstitial() {
		// Relies on ads and activity from loadInterstitial; if called before it, ads is null.
		Log.d(TAG, "In Show Inteerstitial");
		// show the interstitial
		ads.showInterstitial(activity);
		// tell the listener that the interstitial has been shown
		mCustomEventInterstitialListener.onInterstitialShown();

	}

}
