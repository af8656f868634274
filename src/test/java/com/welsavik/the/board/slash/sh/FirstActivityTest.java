/*
 * Robolectric tests of the main menu. Each test starts from a newly set-up FirstActivity with its
 * window focused and drawn once, after clearing two singletons. The tests then tap floating
 * buttons at coordinates worked out from the screen size, and check which activity each tap
 * starts, what it logs and what it toasts. A back key press brings up an ExitDialog, and the tests
 * check that its buttons either finish the menu or open another app's market page.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.cysarel.ExitDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FirstActivityTest {
	/**
	 * Used to read the intents the app started and to look up system services.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The activity under test, built again before each test.
	 */
	private FirstActivity menu;
	/**
	 * The menu's root view. Taps go to it, and its width and height drive every button position.
	 */
	private View screen;

	@Before
	public void openMenu() {
		// Clears the static instance fields of both singletons, so that state from an earlier test
		// in the same class loader is not carried into this one.
		ReflectionHelpers.setStaticField(SettingsService.class, "sInstance", null);
		ReflectionHelpers.setStaticField(SoundManager.class, "_instance", null);
		ActivityController<FirstActivity> c = Robolectric.buildActivity(FirstActivity.class).setup();
		// setup() leaves the window without focus, so the window is given focus here as it would
		// be on a device.
		c.windowFocusChanged(true);
		menu = c.get();
		screen = menu.findViewById(R.id.firsScreen);
		// One draw pass onto a throwaway bitmap of the view's size, so that anything the view
		// prepares while drawing exists before it is touched.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Taps the centre of a floating button, given its place and its art's share of the width as MyFirstLayout lays them out. */
	private Intent tap(float left, float top, float share) {
		// The art is share of the screen width wide, so r is half of it. The centre is then left +
		// r, top + r. For example, w = 480 and share = 0.45 give r = 108.
		float w = screen.getWidth(), r = w * share / 2;
		ReflectionHelpers.setField(screen, "lastPressed", 0L); // a second passes between two presses
		// Down and up go out with the same timestamp at the same point, which is a plain tap with
		// no movement.
		long t = SystemClock.uptimeMillis();
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + r, top + r, 0));
		screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, left + r, top + r, 0));
		// Runs 1.1 s of main-looper time, so that whatever the press posts with a delay has run
		// before the result is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		// Returns null when the tap started no activity.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void eachMenuButtonDoesItsJob() {
		float w = screen.getWidth(), h = screen.getHeight();
		// Play button: left = w*0.33/3 and top = h/2.5, with art 0.45 of the width. For example, w
		// = 480 puts the tap at x = 52.8 + 108 = 160.8.
		Intent start = tap(w * 0.33f / 3, h / 2.5f, 0.45f);
		assertEquals(EpisodeActivity.class.getName(), start.getComponent().getClassName());
		// The -1 default tells a missing extra apart from episode 0.
		assertEquals(0, start.getIntExtra(EpisodeActivity.EPISODE, -1));
		// Bottom-right button, placed from the bottom edge by 1.3 of its own width.
		assertEquals(SettingsActivity.class.getName(),
				tap(w - w * 0.38f * 1.1f, h - w * 0.38f * 1.3f, 0.38f).getComponent().getClassName());
		assertEquals(HowToActivity.class.getName(),
				tap(w - w * 0.33f * 1.1f, h / 2.5f, 0.33f).getComponent().getClassName());
		// Top-right button. It should open a market page rather than one of the game's activities.
		Intent more = tap(w - w * 0.33f * 1.05f, w * 0.33f * 0.05f, 0.33f);
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("market://details"));
		// Bottom-left score button. It starts no activity, so the only evidence it worked is the
		// log line checked next.
		assertEquals(null, tap(w * 0.33f / 4, h - w * 0.33f * 1.1f, 0.33f));
		assertTrue(logged("leaderboard 1092357 opened"));
	}

	@Test
	public void scoreWithoutNetworkSaysTheServerIsUnreachable() {
		// Removing the active network should make the score button toast instead of opening
		// anything.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		float w = screen.getWidth(), h = screen.getHeight();
		tap(w * 0.33f / 4, h - w * 0.33f * 1.1f, 0.33f);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("unreachable"));
		// Matches "opened" anywhere in the log, so no kind of opening may be logged.
		assertFalse(logged("opened"));
	}

	/**
	 * True if any captured log message contains text as a substring, whatever its tag or level.
	 */
	private static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg.contains(text)) return true;
		return false;
	}

	/**
	 * Sends a full back press, lets the main looper run, and asserts that the latest dialog is a
	 * showing ExitDialog, which it returns.
	 */
	private ExitDialog back() {
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		menu.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// The dialog may be shown from a posted task, so the looper runs before the dialog is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof ExitDialog && d.isShowing());
		return (ExitDialog) d;
	}

	@Test
	public void backShowsTheExitDialogWhoseExitLeavesTheMenu() {
		// In this dialog the button with id btnNo is the one that leaves, and it finishes the
		// menu.
		back().findViewById(R.id.btnNo).performClick();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void exitDialogPromotesAnotherAppAndItsCrossOnlyCloses() {
		ExitDialog d = back();
		// The cross only hides the dialog and leaves the menu running.
		d.findViewById(R.id.xClose).performClick();
		assertFalse(d.isShowing());
		assertFalse(menu.isFinishing());
		// A second back press must bring the dialog up again after the cross closed it.
		d = back();
		d.findViewById(R.id.btnYes).performClick();
		Intent market = shadowOf(app).getNextStartedActivity();
		assertTrue(market.getDataString().startsWith("market://details?id="));
		// The promoted page belongs to a package other than this app.
		assertNotEquals("market://details?id=" + app.getPackageName(), market.getDataString());
		assertFalse(d.isShowing());
		assertFalse(menu.isFinishing());
	}
}
