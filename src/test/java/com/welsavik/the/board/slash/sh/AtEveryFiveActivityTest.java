/*
 * Checks when AtEveryFiveActivity shows an interstitial: after a won level once the stored ad
 * preferences allow it, and on one of three successive calls. The static fields act and count are
 * set directly before each check.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Wins reach AtEveryFiveActivity, which shows the MoPub interstitial when its count is due. */
@RunWith(RobolectricTestRunner.class)
public class AtEveryFiveActivityTest {

	@Before
	public void setUp() {
		ZGameActivityTest.freshSettings();
	}

	@Test
	public void aWonLevelShowsTheConfiguredInterstitialFromTheFifthWinOn() {
		ZGameActivity game = ZGameActivityTest.startGame(new Intent().putExtra("EPISODE", 0).putExtra("level", 0));
		AtEveryFiveActivity.act = game;
		// Setting firstLevel to 4 in the "ads" preferences is what makes this first win show the
		// ad.
		game.getSharedPreferences("ads", 0).edit().putInt("firstLevel", 4).commit();
		ZGameActivityTest.cutAround(game, ZGameActivityTest.firstBall());
		assertTrue(FigureView.INSTANCE.isWan);
		// Advancing the clock 2.5 s lets the win's delayed steps, the ad among them, run.
		ZGameActivityTest.idle(2500);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("AppBrain ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void everyThirdSuccessDialogShowsIt() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		// count is static and carries over from earlier tests, so it is reset; the check before
		// each call means no dialog appears after the first two calls, so the third call shows the
		// one dialog.
		AtEveryFiveActivity.count = 0;
		for (int shown = 0; shown < 3; shown++) {
			assertEquals(0, ShadowDialog.getShownDialogs().size());
			AtEveryFiveActivity.call(game);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}
}
