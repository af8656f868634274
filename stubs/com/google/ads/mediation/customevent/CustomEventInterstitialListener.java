/*
 * Stand-in for the legacy AdMob SDK's CustomEventInterstitialListener
 * (com.google.ads.mediation.customevent).
 */
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
	void onReceivedAd();
	void onFailedToReceiveAd();
	void onDismissScreen();
	void onLeaveApplication();
}
