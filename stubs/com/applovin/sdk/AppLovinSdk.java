/*
 * Stand-in for AppLovin's AppLovinSdk (AppLovin Android SDK, com.applovin.sdk); no network.
 * One SDK instance per app; its ad service serves once initializeSdk has run.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {

	private static AppLovinSdk instance;

	boolean initialized;
	private final AppLovinAdService adService = new AppLovinAdService(this);

	public static void initializeSdk(Context context) {
		getInstance(context).initialized = true;
	}

	public static synchronized AppLovinSdk getInstance(Context context) {
		if (instance == null)
			instance = new AppLovinSdk();
		return instance;
	}

	public AppLovinAdService getAdService() {
		return adService;
	}
}
