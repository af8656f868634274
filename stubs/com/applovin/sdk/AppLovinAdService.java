/*
 * Stand-in for AppLovin's AppLovinAdService (AppLovin Android SDK, com.applovin.sdk); no network.
 * An initialized SDK has an ad of every size; the answer comes on the main looper, as from a server.
 */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public class AppLovinAdService {

	/** The error code when the SDK has not been initialized. */
	public static final int NO_FILL = 204;

	private final AppLovinSdk sdk;

	AppLovinAdService(AppLovinSdk sdk) {
		this.sdk = sdk;
	}

	public void loadNextAd(final AppLovinAdSize size, final AppLovinAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (sdk.initialized)
				listener.adReceived(new AppLovinAd(size));
			else
				listener.failedToReceiveAd(NO_FILL);
		});
	}
}
