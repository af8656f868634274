/*
 * MoPub custom-event interstitial backed by RevMob fullscreen ads. loadInterstitial reads the
 * RevMob app id from the "RevMobKey" manifest meta-data, starts RevMob on the activity, creates a
 * fullscreen ad and reports loaded at once. showInterstitial asks the started RevMob instance to
 * show a fullscreen ad and then reports shown. The RevMob listener's callbacks are all empty, so
 * no RevMob event reaches MoPub.
 */
package com.example.admediation.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mopub.mobileads.CustomEventInterstitial;
import com.revmob.RevMob;
import com.revmob.RevMobAdsListener;
import com.revmob.ads.fullscreen.RevMobFullscreen;
import com.revmob.internal.RMLog;

import java.util.Map;

public class RevMobInterstitial extends CustomEventInterstitial {

	private static final String TAG = "Mopub_ProjectRevMob";

	/**
	 * Static and rewritten on every load, so all instances share the last id read.
	 */
	private static String REVMOB_APPID;

	Activity activity;
	RevMob revmob;
	Activity currentActivity;
	RevMobFullscreen fullscreen;

	CustomEventInterstitialListener mCustomEventInterstitialListener;

	@Override
	protected void loadInterstitial(
			Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {

		REVMOB_APPID = getMetaInfoKey.getStringMetaData(context, "RevMobKey");

		Log.i(TAG, getMetaInfoKey.getStringMetaData(context, "RevMobKey"));

		Log.d(TAG, "In loadInterstitial");

		RMLog.d("onCreate");
		// The context must be an Activity; otherwise the cast throws.
		currentActivity = (Activity) context;
		revmob = RevMob.start(currentActivity, REVMOB_APPID);

		Log.d(TAG, "In loadInterstitial");
		mCustomEventInterstitialListener = customEventInterstitialListener;
		fullscreen = revmob.createFullscreen(currentActivity, revmobListener);
		// Loaded is signalled synchronously, without waiting for onRevMobAdReceived.
		mCustomEventInterstitialListener.onInterstitialLoaded();
	}
	
	@Override
	protected void onInvalidate() {
		Log.d(TAG, "In onInvalidate");
	}

	@Override
	protected void showInterstitial() {
		Log.d(TAG, "In showInterstitial");
		// Uses the revmob instance from loadInterstitial; calling show before load hits a null
		// field.
		revmob.showFullscreen(currentActivity);
		mCustomEventInterstitialListener.onInterstitialShown();
	}

	/**
	 * Every callback is empty, so RevMob's received, failed, clicked and dismissed events are not
	 * passed on.
	 */
	RevMobAdsListener revmobListener = new RevMobAdsListener() {

		public void onRevMobAdReceived() {
			
		}

		public void onRevMobAdNotReceived(String message) {
			
		}

		public void onRevMobAdClicked() {
			
		}

		public void onRevMobAdDisplayed() {
			
		}

		public void onRevMobAdDismiss() {
			
		}

	};

}
