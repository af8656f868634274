/*
 * Tests the rate dialog that a tenth win shows in place of the result dialog, starting from fresh
 * settings. Not Now hides the rate dialog and shows the result, and Rate opens this app's own
 * market page.
 */
package com.welsavik.the.board.slash.sh;

import static com.welsavik.the.board.slash.sh.ZGameActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Native graphics: the dialog sizes its text by measuring it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyRateDialogTest {

	@Before
	public void setUp() {
		freshSettings();
	}

	/** Wins level 1 as its tenth win. */
	static ZGameActivity tenthWin() {
		ZGameActivity game = startGame(level(0, 0));
		// Each of the nine calls to showRate counts as a win and returns false, so the real win
		// that follows is the tenth.
		for (int i = 0; i < 9; i++)
			assertFalse(SettingsService.i().showRate());
		cutAround(game, firstBall());
		// 2.5 s for the end of the level to play out before the dialogs are checked.
		idle(2500);
		assertEquals(View.VISIBLE, game.findViewById(R.id.dialog_la_rate).getVisibility());
		assertEquals(View.GONE, game.findViewById(R.id.dialog_la_success).getVisibility());
		return game;
	}

	@Test
	public void notNowLeadsToTheResult() {
		ZGameActivity game = tenthWin();
		tapText(game, R.id.dialog_la_rate_dialog, game.getString(R.string.NOT_NOW));
		idle(100);
		assertEquals(View.GONE, game.findViewById(R.id.dialog_la_rate).getVisibility());
		assertEquals(View.VISIBLE, game.findViewById(R.id.dialog_la_success).getVisibility());
	}

	@Test
	public void rateOpensTheMarketPage() {
		ZGameActivity game = tenthWin();
		tapText(game, R.id.dialog_la_rate_dialog, game.getString(R.string.RATE));
		idle(100);
		Intent market = shadowOf(game).getNextStartedActivity();
		assertEquals("market://details?id=" + game.getPackageName(), market.getDataString());
	}
}
