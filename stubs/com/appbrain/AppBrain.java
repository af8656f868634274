/*
 * Stand-in for AppBrain's AppBrain (AppBrain SDK, com.appbrain): access to the ad service and the
 * remote settings; no network.
 */
package com.appbrain;

public class AppBrain {

	private static final AdService ads = new AdService();
	private static final RemoteSettings settings = new RemoteSettings();

	public static AdService getAds() {
		return ads;
	}

	public static RemoteSettings getSettings() {
		return settings;
	}
}
