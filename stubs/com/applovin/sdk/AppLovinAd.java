/*
 * Stand-in for AppLovin's AppLovinAd (AppLovin Android SDK, com.applovin.sdk): an ad of one size.
 */
package com.applovin.sdk;

public class AppLovinAd {

	private final AppLovinAdSize size;

	AppLovinAd(AppLovinAdSize size) {
		this.size = size;
	}

	public String toString() {
		return "AppLovinAd[" + size + "]";
	}
}
