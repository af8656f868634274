/*
 * Stand-in for AppLovin's AppLovinAdLoadListener (AppLovin Android SDK, com.applovin.sdk).
 */
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
	void adReceived(AppLovinAd ad);
	void failedToReceiveAd(int errorCode);
}
