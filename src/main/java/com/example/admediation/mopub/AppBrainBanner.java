/*
 * MoPub custom-event banner that hands MoPub an AppBrain banner view. loadBanner creates the view
 * from the given context and reports it as loaded at once, without waiting for AppBrain. When the
 * activity is null it reports a configuration error instead. onInvalidate only logs.
 */
package com.example.admediation.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.appbrain.AppBrain;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;

import java.util.Map;

public class AppBrainBanner extends CustomEventBanner {

	final String TAG = "Mopub_Project_AppBrainBanner";
	Activity activity;
	private CustomEventBannerListener mBannerListener;
	com.appbrain.AppBrainBanner appBrainBanner;

	@Override
	protected void loadBanner(Context context,
			CustomEventBannerListener customEventBannerListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras) {
		// The context must be an Activity; otherwise this cast throws before any listener call.
		activity = (Activity) context;
		Log.d(TAG, "In Load banner");
		mBannerListener = customEventBannerListener;
		appBrainBanner = new com.appbrain.AppBrainBanner(context);

		if (activity == null) {
			Log.d(TAG, "Banner Activity Null");
			mBannerListener
					.onBannerFailed(MoPubErrorCode.ADAPTER_CONFIGURATION_ERROR);
		} else {
			// The ad service returned by AppBrain.getAds is discarded here.
			AppBrain.getAds();
			// Loaded is reported synchronously, without waiting for any AppBrain callback.
			mBannerListener.onBannerLoaded(appBrainBanner);
		}
	}

	@Override
	protected void onInvalidate() {
		Log.d(TAG, "In OnInvalidate");
	}

}
