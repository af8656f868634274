/*
 * Stand-in for AppLovin's AppLovinAdClickListener (AppLovin Android SDK, com.applovin.sdk).
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
	void adClicked(AppLovinAd ad);
}
