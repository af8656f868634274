/*
 * Stand-in for the legacy AdMob SDK's CustomEventInterstitial (com.google.ads.mediation.customevent):
 * an interstitial adapter that InterstitialAd creates by class name and drives.
 */
package com.google.ads.mediation.customevent;

import android.app.Activity;

import com.google.ads.mediation.MediationAdRequest;

public interface CustomEventInterstitial {
	void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label,
			String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra);

	void showInterstitial();

	void destroy();
}
