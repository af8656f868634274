/*
 * Opens the help screen, draws its controls view so it has a size, then presses near the right and
 * left edges to turn pages. It checks that the page stops at 2 and that a back press finishes the
 * activity.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HowToActivityTest {

	/**
	 * Sends only ACTION_DOWN at share of the width, halfway down. The page turn therefore reacts
	 * to the down event alone.
	 */
	private static void press(View controls, float share) {
		long t = SystemClock.uptimeMillis();
		controls.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN,
				controls.getWidth() * share, controls.getHeight() / 2f, 0));
	}

	@Test
	public void controlsTurnThePagesAndBackReturnsToTheMenu() {
		HowToActivity howTo = Robolectric.buildActivity(HowToActivity.class).setup().get();
		View controls = howTo.findViewById(R.id.howToControls);
		// Draws once before the presses, so the view has been through a drawing pass.
		controls.draw(new Canvas(Bitmap.createBitmap(controls.getWidth(), controls.getHeight(), Bitmap.Config.ARGB_8888)));
		press(controls, 0.85f);
		press(controls, 0.85f);
		assertEquals(2, howTo.page);
		press(controls, 0.85f);
		// A third press on the right leaves the page at 2.
		assertEquals(2, howTo.page);
		press(controls, 0.15f);
		assertEquals(1, howTo.page);
		howTo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		howTo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(howTo.isFinishing());
	}
}
