/*
 * Stand-in for MoPub's CustomEventInterstitial (MoPub Android SDK, com.mopub.mobileads): the base of
 * an interstitial adapter that MoPubInterstitial creates by class name and drives. Members as the
 * adapters use them.
 */
package com.mopub.mobileads;

import android.content.Context;

import java.util.Map;

public abstract class CustomEventInterstitial {

	public interface CustomEventInterstitialListener {
		void onInterstitialLoaded();
		void onInterstitialFailed(MoPubErrorCode errorCode);
		void onInterstitialShown();
		void onInterstitialDismissed();
	}

	protected abstract void loadInterstitial(Context context,
			CustomEventInterstitialListener customEventInterstitialListener,
			Map<String, Object> localExtras, Map<String, String> serverExtras);

	protected abstract void showInterstitial();

	protected abstract void onInvalidate();
}
