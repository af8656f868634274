/*
 * Tests the Skip Level entry of the pause dialog from fresh settings. With points it moves to
 * level index 1, unlocks it and leaves 2 skips. With no points left it stays on the level and
 * opens the shop.
 */
package com.welsavik.the.board.slash.sh;

import static com.welsavik.the.board.slash.sh.ZGameActivityTest.*;
import static org.junit.Assert.*;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyPauseDialogTest {

	@Before
	public void setUp() {
		freshSettings();
	}

	/**
	 * Opens the pause dialog with a back press, waits 100 ms, then taps the entry whose label ends
	 * with the current number of skips.
	 */
	static void skip(ZGameActivity game) {
		back(game);
		assertEquals(View.VISIBLE, game.findViewById(R.id.dialog_la_pause).getVisibility());
		idle(100);
		tapText(game, R.id.pauseDialogContent, game.getString(R.string.SKIP_LEVEL) + SettingsService.i().skips() + ")");
	}

	@Test
	public void skipSpendsSkipPointsAndUnlocksTheNextLevel() {
		ZGameActivity game = startGame(level(0, 0));
		assertEquals("3", SettingsService.i().skips());
		skip(game);
		assertEquals(1, FigureView.INSTANCE.getCurrentLevel());
		assertEquals(1, SettingsService.i().getUnlockedLevel(0));
		assertEquals("2", SettingsService.i().skips());
	}

	@Test
	public void withoutSkipPointsTheShopOpens() {
		ZGameActivity game = startGame(level(0, 0));
		// Takes away three skips' worth of points, which leaves the starting 3 skips at none.
		SettingsService.i().addSkipPoint(-3 * SettingsService.SKIPE_LEVEL_POINTS);
		skip(game);
		assertEquals(0, FigureView.INSTANCE.getCurrentLevel());
		assertEquals(View.VISIBLE, game.findViewById(R.id.dialog_la_shop).getVisibility());
	}
}
