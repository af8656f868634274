package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J13: wins reach AtEveryFiveActivity, which shows the MoPub interstitial when its count is due. */
@RunWith(RobolectricTestRunner.class)
public class AtEveryFiveActivityTest {

	private int adsAfter(Runnable win) {
		win.run();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getShownDialogs().size();
	}

	@Test
	public void winsShowTheConfiguredInterstitialWhenDue() {
		final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		AtEveryFiveActivity.count = 0;
		Runnable successDialog = () -> AtEveryFiveActivity.call(game);
		assertEquals(0, adsAfter(successDialog));
		assertEquals(0, adsAfter(successDialog));
		assertEquals(1, adsAfter(successDialog));
		assertEquals("AppBrain ad", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Runnable levelWon = () -> AtEveryFiveActivity.call();
		for (int i = 0; i < 4; i++)
			assertEquals(1, adsAfter(levelWon));
		assertEquals(2, adsAfter(levelWon));
	}
}
