/*
 * Drives AdMediation's static banner and interstitial calls under Robolectric and picks the
 * interstitial adapter by writing its class name into the app's meta-data. The helper counts shown
 * dialogs before the call and drains the main looper afterward, so a null result means no new
 * dialog opened. Tests check that each adapter shows once and that a second request with the same
 * adapter right after shows nothing. They also check that removing a key prevents showing and that
 * a back interstitial is cached and shown with Vungle but not with AppLovin.
 */
package com.example.mixedupadnetwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinSdk;
import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** AdMediation on the AdMob stand-in hosts, which create each adapter by class name. */
@RunWith(RobolectricTestRunner.class)
public class AdMediationTest {

	private Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The AppLovin SDK is initialised before each test so that the AppLovin views can be
		// built.
		AppLovinSdk.initializeSdk(activity);
	}

	private Bundle settings() {
		return shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
	}

	/** Asks AdMediation for an interstitial from {@code adapter}; the message of the ad shown, or null. */
	private String showInterstitial(Class<?> adapter) {
		settings().putString("com.google.ads.mediation.customevent.CustomEventInterstitial", adapter.getName());
		// Counting shown dialogs first tells a request that shows nothing apart from an older
		// dialog that is still recorded as the latest.
		int shown = ShadowDialog.getShownDialogs().size();
		AdMediation.showInterstitial(activity);
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowDialog.getShownDialogs().size() == shown)
			return null;
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void applovinBannerIsShownInTheLayout() {
		RelativeLayout layout = new RelativeLayout(activity);
		AdMediation.showBanner(activity, layout);
		shadowOf(Looper.getMainLooper()).idle();
		// The banner is expected as an AdMob AdView, first child of the layout, that wraps an
		// AppLovinAdView.
		assertTrue(((AdView) layout.getChildAt(0)).getChildAt(0) instanceof AppLovinAdView);
	}

	@Test
	public void eachInterstitialIsShownButNotTwiceInARow() {
		assertEquals("AppLovin ad", showInterstitial(ApplovinCustomEventInterstitial.class));
		assertEquals(null, showInterstitial(ApplovinCustomEventInterstitial.class));
		assertEquals("AppFlood ad", showInterstitial(AppFloodCustomEventInterstitial.class));
		assertEquals(null, showInterstitial(AppFloodCustomEventInterstitial.class));
		assertEquals("Vungle video", showInterstitial(VungleCustomEventInterstitial.class));
		assertEquals(null, showInterstitial(VungleCustomEventInterstitial.class));
	}

	@Test
	public void missingKeysShowNothing() {
		// The keys are removed one after another within the same test, so by the last call all
		// three are gone.
		settings().remove("appflood.app.secret");
		assertEquals(null, showInterstitial(AppFloodCustomEventInterstitial.class));
		settings().remove("vungle.app.key");
		assertEquals(null, showInterstitial(VungleCustomEventInterstitial.class));
		settings().remove("admediation.interstitial.key");
		assertEquals(null, showInterstitial(ApplovinCustomEventInterstitial.class));
	}

	@Test
	public void applovinServesNoBackInterstitialButVungleDoes() {
		settings().putString("com.google.ads.mediation.customevent.CustomEventInterstitial",
				ApplovinCustomEventInterstitial.class.getName());
		// Caching runs on the looper, so the looper is idled before showing; with AppLovin, no
		// dialog at all has been recorded afterward.
		AdMediation.cacheBackInterstitial(activity);
		shadowOf(Looper.getMainLooper()).idle();
		AdMediation.showBackInterstitial(activity);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		settings().putString("com.google.ads.mediation.customevent.CustomEventInterstitial",
				VungleCustomEventInterstitial.class.getName());
		AdMediation.cacheBackInterstitial(activity);
		shadowOf(Looper.getMainLooper()).idle();
		AdMediation.showBackInterstitial(activity);
		assertEquals("Vungle video", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
