/*
 * Stand-in for AppLovin's AppLovinAdSize (AppLovin Android SDK, com.applovin.sdk).
 */
package com.applovin.sdk;

public enum AppLovinAdSize {
	BANNER, INTERSTITIAL
}
