/*
 * Walks a gold purchase from the ZGameActivity shop: the balance is set to zero, the refill item
 * opens the buy-gold dialog, and taps on named touch rectangles pick packs. Each tap is a down and
 * an up event at the centre of a RectF read by reflection from the dialog view, and the screen is
 * drawn before each lookup. PurchaseService answers unpaid unless approveNextPurchase was called
 * first. A second test sends results straight to the app's RewardsReceiver to check which of them
 * add gold.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.beltetor.market.PurchaseService;
import com.beltetor.sdk.response.PurchaseSucceededResponse;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class BuyGoldTest {

	@Test
	public void buyGoldFromTheShop() throws Exception {
		ZGameActivity game = Robolectric.buildActivity(ZGameActivity.class,
				new Intent().putExtra("EPISODE", 0).putExtra("level", 0)).setup().get();
		// Adding minus the current gold brings the balance to zero, so the refill cannot be
		// afforded.
		SettingsService.i().addGold(-gold());
		draw(game);

		// a refill with too little gold opens the buy-gold dialog
		game.showShopDialog(0);
		draw(game);
		View shop = game.findViewById(R.id.shopDialogContent);
		tap(shop, rect(shop, "rectBuy"));
		assertEquals(View.VISIBLE, game.findViewById(R.id.dialog_la_buyGold).getVisibility());
		draw(game);
		View buyGold = game.findViewById(R.id.byGoldDialogContent);

		// the purchase service answers unpaid: no gold
		tap(buyGold, rect(buyGold, "rect1"));
		idle(0);
		assertEquals(0, gold());
		assertNull(ShadowDialog.getLatestDialog());

		// approved by the test: gold through RewardsReceiver, ads-free for gold_4, the dialog shows
		PurchaseService.approveNextPurchase();
		tap(buyGold, rect(buyGold, "rect4"));
		// 300 ms of looper time lets the approved purchase reach RewardsReceiver: gold_4 takes the
		// balance from 0 to 150 and sets ads-free.
		idle(300);
		assertEquals(150, gold());
		assertTrue(SettingsService.i().getAdsFree());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void onlyPaidKnownPacksAddGold() {
		Robolectric.buildActivity(DefaultActivity.class).create();
		RewardsReceiver receiver = MyApplication.getRewardsReceiver(RuntimeEnvironment.getApplication());
		int gold = gold();
		// A cancelled result and the unknown product id gold_9 leave the gold unchanged, while
		// gold_2 adds 50.
		receiver.send(Activity.RESULT_CANCELED, new Bundle());
		assertEquals(gold, gold());
		receiver.send(Activity.RESULT_OK, paid("gold_9"));
		assertEquals(gold, gold());
		receiver.send(Activity.RESULT_OK, paid("gold_2"));
		assertEquals(gold + 50, gold());
	}

	private static Bundle paid(String productId) {
		Bundle resultData = new Bundle();
		resultData.putSerializable("response", new PurchaseSucceededResponse(productId));
		return resultData;
	}

	private static int gold() {
		// money() returns the balance as a string, so it is parsed here.
		return Integer.parseInt(SettingsService.i().money());
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lays out and draws the screen: the game's views set up their touch areas while drawing. */
	private static void draw(Activity activity) {
		idle(0);
		View view = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which is why idle(0) comes first; a
		// size of zero would make createBitmap throw.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	private static RectF rect(View view, String name) throws Exception {
		// getDeclaredField only looks at the view's own class, so the field must be declared there
		// and not inherited.
		Field field = view.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (RectF) field.get(view);
	}

	private static void tap(View view, RectF rect) {
		// Both events share one timestamp and point, so the UP completes a tap at the centre of
		// the rectangle.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
	}
}
