/*
 * Checks that MoPub interstitial and banner hosts, given an adapter class name in the app's
 * manifest meta-data, build that adapter and pass its load, show, click and dismiss reports on to
 * their listeners. The two load helpers write the adapter name into the meta-data bundle, create
 * the host, and attach a listener that adds one word per callback to the shared reports list. They
 * then start the load and drain the main looper so that posted callbacks run. Tests compare the
 * list as a string such as "[loaded, shown]" and inspect the alert dialog or child view the
 * adapter produced. The last two tests call the Admediation entry points with the adapter entries
 * removed or set.
 */
package com.example.admediation.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Looper;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** The MoPub stand-in hosts create each adapter by class name and pass on its reports. */
@RunWith(RobolectricTestRunner.class)
public class MoPubCustomEventsTest {

	private Activity activity;
	/**
	 * Holds one entry per listener callback, in call order; JUnit makes a new instance for each
	 * test method, so every test starts with an empty list.
	 */
	private final List<String> reports = new ArrayList<String>();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private Bundle settings() {
		// Returns the live meta-data bundle of the package info held by Robolectric's package
		// manager, so puts and removes here change the values the hosts and adapters are expected
		// to read.
		return shadowOf(activity.getPackageManager())
				.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
	}

	private MoPubInterstitial loadInterstitial(Class<?> adapter) {
		settings().putString("com.mopub.mobileads.CustomEventInterstitial", adapter.getName());
		MoPubInterstitial interstitial = new MoPubInterstitial(activity, "unit");
		interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
			public void onInterstitialLoaded(MoPubInterstitial i) { reports.add("loaded"); }
			public void onInterstitialFailed(MoPubInterstitial i, MoPubErrorCode e) { reports.add("failed " + e); }
			public void onInterstitialShown(MoPubInterstitial i) { reports.add("shown"); }
			public void onInterstitialClicked(MoPubInterstitial i) { reports.add("clicked"); }
			public void onInterstitialDismissed(MoPubInterstitial i) { reports.add("dismissed"); }
		});
		interstitial.load();
		// Listener calls only come once the looper runs, so the list must still be empty right
		// after load(); a report made synchronously would fail here.
		assertTrue("nothing is reported inside load()", reports.isEmpty());
		// Runs every posted task, including the adapter's load and any reports it posts.
		shadowOf(Looper.getMainLooper()).idle();
		return interstitial;
	}

	private void assertShows(Class<?> adapter, String ad, String reportsAfterShow) {
		MoPubInterstitial interstitial = loadInterstitial(adapter);
		// Exactly one "loaded" report must come before show() is called.
		assertEquals("[loaded]", reports.toString());
		assertTrue(interstitial.isReady());
		interstitial.show();
		shadowOf(Looper.getMainLooper()).idle();
		// The adapter's ad is taken to be the most recent alert dialog that Robolectric recorded.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(ad, shadowOf(dialog).getMessage().toString());
		assertEquals(reportsAfterShow, reports.toString());
	}

	private MoPubView loadBanner(Class<?> adapter) {
		settings().putString("com.mopub.mobileads.CustomEventBanner", adapter.getName());
		// A null AttributeSet builds the banner in code, so the ad unit id has to be set
		// separately before loadAd().
		MoPubView view = new MoPubView(activity, null);
		view.setAdUnitId("unit");
		view.setBannerAdListener(new MoPubView.BannerAdListener() {
			public void onBannerLoaded(MoPubView b) { reports.add("loaded"); }
			public void onBannerFailed(MoPubView b, MoPubErrorCode e) { reports.add("failed " + e); }
			public void onBannerExpanded(MoPubView b) { reports.add("expanded"); }
			public void onBannerCollapsed(MoPubView b) { reports.add("collapsed"); }
			public void onBannerClicked(MoPubView b) { reports.add("clicked"); }
		});
		view.loadAd();
		shadowOf(Looper.getMainLooper()).idle();
		return view;
	}

	@Test
	public void appBrainInterstitialLoadsAndShows() {
		assertShows(AppBrainInterstitial.class, "AppBrain ad", "[loaded, shown]");
	}

	@Test
	public void revMobInterstitialLoadsAndShows() {
		assertShows(RevMobInterstitial.class, "RevMob ad", "[loaded, shown]");
	}

	@Test
	public void tapgageInterstitialLoadsAndShows() {
		assertShows(TapgageInterstitial.class, "Tapgage ad", "[loaded, shown]");
	}

	@Test
	public void vungleInterstitialLoadsAndPlaysItsVideo() {
		assertShows(VungleInterstitial.class, "Vungle video", "[loaded, shown]");
		// Dismissing the video dialog must come back through the host as a "dismissed" report once
		// the looper runs.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[loaded, shown, dismissed]", reports.toString());
	}

	@Test
	public void appBrainBannerIsShownAndItsInvalidateReachesNobody() {
		MoPubView view = loadBanner(AppBrainBanner.class);
		assertTrue(view.getChildAt(0) instanceof com.appbrain.AppBrainBanner);
		// Destroying the banner must not add any report, so the list still holds only the single
		// load.
		view.destroy();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[loaded]", reports.toString());
	}

	@Test
	public void revMobBannerIsShownAndReportsClicks() {
		MoPubView view = loadBanner(RevMobBanner.class);
		// The click on the adapter's own view must reach the listener as "clicked".
		view.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.getChildAt(0) instanceof com.revmob.ads.banner.RevMobBanner);
		assertEquals("[loaded, clicked]", reports.toString());
	}

	@Test
	public void missingKeysFail() {
		// Without its key the RevMob banner reports a null error code, while the Vungle
		// interstitial reports INTERNAL_ERROR; the list is cleared between the two checks.
		settings().remove("RevMobKey");
		loadBanner(RevMobBanner.class);
		assertEquals("[failed null]", reports.toString());
		reports.clear();
		settings().remove("VungleKey");
		loadInterstitial(VungleInterstitial.class);
		assertEquals("[failed INTERNAL_ERROR]", reports.toString());
	}

	@Test
	public void admediationLoadsNoAdAgainAndAgainAfterAFailure() {
		settings().remove("com.mopub.mobileads.CustomEventInterstitial");
		settings().remove("com.mopub.mobileads.CustomEventBanner");
		new Admediation().showInterstitial(activity);
		new AdmediationInterstitial().showInterstitial(activity);
		new AdmediationBanner().showBanner(new MoPubView(activity, null), activity);
		// With both adapter entries gone, running exactly three queued tasks and then finding the
		// looper idle shows that the three calls queue no more than three tasks, so no failure
		// schedules another load.
		for (int i = 0; i < 3; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
	}

	@Test
	public void admediationDrivesTheConfiguredAdapters() {
		// Only the banner entry is written here; the interstitial entry stays as the manifest
		// gives it, and the AppBrain ad dialog is expected from it.
		settings().putString("com.mopub.mobileads.CustomEventBanner", RevMobBanner.class.getName());
		MoPubView view = new MoPubView(activity, null);
		new AdmediationBanner().showBanner(view, activity);
		new AdmediationInterstitial().showInterstitial(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(view.getChildAt(0) instanceof com.revmob.ads.banner.RevMobBanner);
		assertEquals("AppBrain ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
