/*
 * Requests a MoPub interstitial for a fixed ad unit id and shows it as soon as it finishes
 * loading. showInterstitial builds a new interstitial, attaches a listener and starts the load.
 * The listener's loaded callback displays the ad, and its failed callback destroys it. The latest
 * interstitial is kept in a field so onDestroy can release it. checkForInternetConnection is a
 * standalone helper that reports whether an active network is connected.
 */
package com.example.admediation.mopub;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public class Admediation {

	public static final String TAG = "Mopub_Letang";
	/**
	 * Replaced on each showInterstitial call; onDestroy releases whichever instance it holds last.
	 */
	MoPubInterstitial mInterstitial;

	public void showInterstitial(final Activity activity) {
		Log.i(TAG, "[showInterstitial] called");
		mInterstitial = new MoPubInterstitial(activity,
				"YOUR_MOPUB_AD_UNIT_ID");
		Log.i(TAG, "YOUR_MOPUB_AD_UNIT_ID");

		mInterstitial
				.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {

					@Override
					public void onInterstitialLoaded(
							MoPubInterstitial interstitial) {
						// The ad is shown only if the SDK reports it ready; otherwise the loaded
						// event does nothing and the ad is not displayed.
						if (interstitial.isReady()) {
							Log.i(TAG, "[onInterstitialLoaded] ready");
							mInterstitial.show();
						}
					}

					@Override
					public void onInterstitialFailed(
							MoPubInterstitial interstitial,
							MoPubErrorCode errorCode) {
						Log.i(TAG, "[onInterstitialFailed] ");
						// Destroys the failed instance; nothing here retries the load.
						interstitial.destroy();
					}

					@Override
					public void onInterstitialShown(
							MoPubInterstitial interstitial) {
						Log.i(TAG, "[onInterstitialShown] ");
					}

					@Override
					public void onInterstitialClicked(
							MoPubInterstitial interstitial) {
						Log.i(TAG, "[onInterstitialClicked] ");
					}

					@Override
					public void onInterstitialDismissed(
							MoPubInterstitial interstitial) {
						Log.i(TAG, "[onInterstitialDismissed] ");
					}
				});
		// The load starts only after the listener is attached, so the loaded or failed result is
		// delivered to it.
		mInterstitial.load();
	}

	public void onDestroy() {
		if (mInterstitial != null) {
			mInterstitial.destroy();
		}
	}

	public static Boolean checkForInternetConnection(Context context) {
		ConnectivityManager conMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
		// Returns false when there is no active network (getActiveNetworkInfo gives null) or when
		// one exists but is not connected.
		if (activeNetwork != null && activeNetwork.isConnected()) {
			return true;
		} else {
			return false;
		}
	}

}
