/*
 * MoPub custom-event interstitial backed by Vungle video ads. loadInterstitial reads the Vungle
 * app key from the "VungleKey" manifest meta-data, initialises the Vungle SDK with it, and
 * registers a listener that maps ad start to shown and ad end to dismissed. It then reports loaded
 * or failed depending on whether Vungle already has a video available. showInterstitial asks
 * Vungle to display the video.
 */
package com.example.admediation.mopub;

import android.content.Context;
import android.util.Log;

import com.mopub.mobileads.CustomEventInterstitial;
import com.vungle.sdk.VunglePub;

import java.util.Map;

public class VungleInterstitial extends CustomEventInterstitial {
	
	private static final String TAG = "Mopub_ProjectVungle";
	private static final String VUNGLE_META = "VungleKey";

	@Override
	protected void loadInterstitial(Context context,
			final CustomEventInterstitialListener interstitialListener, Map<String, Object> localExtras,
			Map<String, String> serverExtras) {
		Log.i(TAG, "[loadInterstitial] ");

		String appKey = getMetaInfoKey.getStringMetaData(context, VUNGLE_META);
		
		Log.i(TAG, getMetaInfoKey.getStringMetaData(context, VUNGLE_META));

		// Only the literal text "null" is treated as a missing key here.
		if (appKey.equals("null")) {
			Log.e(TAG, "Incorrect vungle ids in the manifest.xml");
			interstitialListener.onInterstitialFailed(null);
		} else {
			// Initialise vungle sdk
			VunglePub.init(context, appKey);
			VunglePub.setBackButtonEnabled(true);
			// The listener is set through a static call, so each load replaces the one registered
			// before, and events go to the most recent MoPub listener.
			VunglePub.setEventListener(new VunglePub.EventListener() {

				@Override
				public void onVungleView(double watched, double length) {
				}

				@Override
				public void onVungleAdStart() {
					// Shown is reported when Vungle starts the ad, not when showInterstitial is
					// called.
					interstitialListener.onInterstitialShown();
				}

				@Override
				public void onVungleAdEnd() {
					interstitialListener.onInterstitialDismissed();
				}

			});

			//check if vungle has an ad ready to play
			if (VunglePub.isVideoAvailable(true)) {
				Log.i(TAG, "[requestInterstitialAd] video available displaying advert");
				interstitialListener.onInterstitialLoaded();
			} else {
				// If no video is ready at the moment of the check, the load fails rather than
				// waiting for one.
				Log.i(TAG, "[requestInterstitialAd] advert failed");
				interstitialListener.onInterstitialFailed(null);
			}
		}
	}

	@Override
	public void onInvalidate() {

	}

	@Override
	public void showInterstitial() {
		Log.i(TAG, "[showInterstitial] ");
		// Shown and dismissed reach MoPub through the listener registered in loadInterstitial, not
		// from here.
		VunglePub.displayAdvert();
	}

}
