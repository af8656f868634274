package com.welsavik.the.board.slash.sh;

import static com.welsavik.the.board.slash.sh.ZGameActivityTest.*;
import static org.junit.Assert.*;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyShopDialogTest {

	@Before
	public void setUp() throws Exception {
		freshSettings();
	}

	@Test
	public void aRefillCostsTheMissingCharge() {
		ZGameActivity game = startGame(level(0, 0));
		String refill = game.getString(R.string.REFILL_TEXT);
		int[] prices = { SettingsService.ACID_PRICE, SettingsService.TIME_PRICE, SettingsService.BOOM_PRICE };
		for (int type = 0; type < 3; type++) {
			game.showShopDialog(type);
			idle(100);
			assertTrue(textsDrawn(game.findViewById(R.id.shopDialogContent)).containsKey(refill + prices[type]));
		}
		SettingsService.i().addBoom(40);
		game.showShopDialog(2);
		assertTrue(textsDrawn(game.findViewById(R.id.shopDialogContent)).containsKey(refill + 3));
	}

	@Test
	public void tooLittleGoldOpensBuyGoldInstead() {
		ZGameActivity game = startGame(level(0, 0));
		game.showShopDialog(2);
		idle(100);
		tapText(game, R.id.shopDialogContent, game.getString(R.string.REFILL));
		assertEquals(View.VISIBLE, game.findViewById(R.id.dialog_la_buyGold).getVisibility());
		assertEquals("0", SettingsService.i().boom());
		assertEquals("0", SettingsService.i().money());
	}
}
