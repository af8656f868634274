/*
 * Loads a MoPub banner into a view supplied by the caller, with the ad unit id taken from the
 * manifest's "MoPubBannerKey" meta-data entry. showBanner casts the view, sets the id, starts the
 * load and attaches a listener that only logs banner events. The view is kept in a field so
 * onDestroy can destroy it. checkForInternetConnection reports whether an active network is
 * connected.
 */
package com.example.admediation.mopub;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class AdmediationBanner {

	private static final String TAG = "Mopub_ProjectAdmediation_Banner";
	MoPubView moPubView;
	
	public void showBanner(final View adView, final Activity activity) {
		
		// The passed view must be a MoPubView; any other view type throws ClassCastException here.
		moPubView = (MoPubView) adView;
		// The id is read from manifest meta-data on every call; getStringMetaData returns null
		// when there is no meta-data bundle or no such key.
		moPubView.setAdUnitId(getMetaInfoKey.getStringMetaData(activity,
				"MoPubBannerKey"));
		Log.i(TAG, getMetaInfoKey.getStringMetaData(activity,
				"MoPubBannerKey"));
		moPubView.loadAd();
		
					// The callbacks only log; a failed load is logged with its error code and is
					// not retried.
					moPubView.setBannerAdListener(new MoPubView.BannerAdListener() {

						@Override
						public void onBannerLoaded(MoPubView banner) {
							Log.i(TAG, "[onBannerLoaded] ");
						}

						@Override
						public void onBannerFailed(MoPubView banner,
								MoPubErrorCode errorCode) {
							Log.i(TAG, "[onBannerFailed] " + errorCode);
						}

						@Override
						public void onBannerExpanded(MoPubView banner) {
							Log.i(TAG, "[onBannerExpanded] ");
						}

						@Override
						public void onBannerCollapsed(MoPubView banner) {
							Log.i(TAG, "[onBannerCollapsed] ");
						}

						@Override
						public void onBannerClicked(MoPubView banner) {
							Log.i(TAG, "[onBannerClicked] ");
						}

					});
	}

	public void onDestroy() {
		// Guards the case where showBanner was never called.
		if (moPubView != null) {
			moPubView.destroy();
		}
	}

	public static Boolean checkForInternetConnection(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// A null active network, or one that is not connected, gives false.
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		} else {
			return false;
		}
	}
	
}
