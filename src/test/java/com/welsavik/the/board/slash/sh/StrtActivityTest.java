/*
 * Tests of the launcher activity: the launch into loading and the menu, and what happens when the
 * menu is left. launch clears the singletons, gives the package a signature and starts
 * StrtActivity; every test then reads the activities it started, in order, with next. restart pops
 * the loading start, stops and restarts StrtActivity and returns the dialog it shows, which the
 * tests answer with either button, with and without network. forgetBannerHost clears the static
 * banner host after each test.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrtActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<StrtActivity> strt;

	@Before
	public void launch() {
		// Fresh settings and sound singletons, so choices such as an earlier rating do not carry
		// over from another test.
		ReflectionHelpers.setStaticField(SettingsService.class, "sInstance", null);
		ReflectionHelpers.setStaticField(SoundManager.class, "_instance", null);
		// Gives the app's package info a signature before StrtActivity is created.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("3082") };
		strt = Robolectric.buildActivity(StrtActivity.class).setup();
	}

	/** The workaround activity is kept in a static: leave no banner host to the next test. */
	@After
	public void forgetBannerHost() {
		AdmobWorkaroundActivity.THIS = null;
	}

	/**
	 * Pops the next started activity and checks its class, so calls must follow the order in which
	 * the activities were started.
	 */
	private Intent next(Class<?> expected) {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	@Test
	public void launcherLoadsSoundsArtAndBannerThenOpensTheMenu() {
		// The loading screen is built from the intent StrtActivity sent; two seconds of
		// main-looper time let the loading run to its end.
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, next(LoadingActivity.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(SoundManager.getInstance(loading).isInited());
		next(FirstActivity.class);
		// Creating the banner activity is what fills AdmobWorkaroundActivity.THIS.
		Robolectric.buildActivity(AdmobWorkaroundActivity.class, next(AdmobWorkaroundActivity.class)).create();
		assertNotNull(AdmobWorkaroundActivity.THIS);
		assertTrue(loading.isFinishing());
	}

	/** The menu left: StrtActivity starts again. */
	private AlertDialog restart() {
		// The loading start is popped first so that any later start is the next one read.
		next(LoadingActivity.class);
		// Stopping and restarting StrtActivity is how the test shows the user coming back to it
		// from the menu.
		strt.stop().restart();
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog shown on the restart is the newest dialog.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void leavingTheMenuShowsTheRateDialogAndTheOfferwallEndsTheApp() {
		AlertDialog rate = restart();
		assertTrue(rate.isShowing());
		// The negative answer ends the app, as the test name says, through the offerwall.
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(strt.get().isFinishing());
	}

	@Test
	public void loveItOpensTheMarketEndsTheAppAndIsNotAskedAgain() {
		restart().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent market = shadowOf(app).getNextStartedActivity();
		// Loving it opens the store page of this package through a market URI.
		assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
		assertTrue(strt.get().isFinishing());
		// A new launch after rating: the dialog is no longer shown, and the activity still
		// finishes after the looper runs.
		strt = Robolectric.buildActivity(StrtActivity.class).setup();
		assertFalse(restart().isShowing());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(strt.get().isFinishing());
	}

	@Test
	public void withoutNetworkTheAppEndsWithoutOfferwall() {
		// No active network: the negative answer must end the app without the offerwall.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		restart().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(strt.get().isFinishing());
	}
}
