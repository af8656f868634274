/*
 * MoPub custom-event interstitial backed by Tapgage. loadInterstitial builds a TapgageConnector
 * from the "TapGageAppKey" and "TapGageSlotKey" manifest meta-data values, stores the activity and
 * MoPub listener, and reports loaded immediately. showInterstitial displays the ad through the
 * connector on that activity and reports shown, so it depends on load having run first.
 */
package com.example.admediation.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mopub.mobileads.CustomEventInterstitial;
import com.tapgage.publisherlibrary.TapgageConnector;

import java.util.Map;

public class TapgageInterstitial extends CustomEventInterstitial {

	private static final String TAG = "Mopub_ProjectTapgage";
	TapgageConnector tapgage;
	Activity activity;

	private CustomEventInterstitialListener mInterstitialListener;

	@Override
	protected void loadInterstitial(Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {
		tapgage = new TapgageConnector(getMetaInfoKey.getStringMetaData(context,
				"TapGageAppKey"), getMetaInfoKey.getStringMetaData(context,
				"TapGageSlotKey"));
		// The log joins both values with no separator; a missing key prints as "null".
		Log.i(TAG, getMetaInfoKey.getStringMetaData(context, "TapGageAppKey")
				+ getMetaInfoKey.getStringMetaData(context, "TapGageSlotKey"));

		Log.d(TAG, "In loadInterstitial");
		// The cast happens after the connector is built; a non-Activity context throws here.
		activity = (Activity) context;
		mInterstitialListener = customEventInterstitialListener;

		mInterstitialListener.onInterstitialLoaded();

	}

	@Override
	protected void onInvalidate() {
		Log.d(TAG, "In onInvalidate");
	}

	@Override
	protected void showInterstitial() {
		Log.d(TAG, "In showInterstitial");
		tapgage.showInterstitial(activity);
		// Shown is reported straight after the call, whatever Tapgage actually displayed.
		mInterstitialListener.onInterstitialShown();
	}

}
