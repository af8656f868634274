package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

	@Before
	public void newProcess() {
		ReflectionHelpers.setStaticField(SettingsService.class, "sInstance", null);
		ReflectionHelpers.setStaticField(SoundManager.class, "_instance", null);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	private static SettingsActivity open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private static void toggle(SettingsActivity settings, String rect) {
		View view = ((ViewGroup) settings.findViewById(R.id.btnBack).getParent()).getChildAt(0);
		ReflectionHelpers.callInstanceMethod(view, "init");
		RectF r = ReflectionHelpers.getField(view, rect);
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
	}

	private static MediaPlayer bgLoop() {
		return ReflectionHelpers.getField(SoundManager.i(), "mediaPlayer");
	}

	@Test
	public void musicAndSoundTogglesStopTheLoopAndStayAfterARestart() {
		SettingsActivity settings = open();
		assertTrue(bgLoop().isPlaying());
		toggle(settings, "rMusic");
		toggle(settings, "rSound");
		assertFalse(bgLoop().isPlaying());
		newProcess();
		settings = open();
		assertFalse(SettingsService.i().isMusicOn());
		assertFalse(SettingsService.i().isSoundOn());
		assertNull(bgLoop());
		toggle(settings, "rMusic");
		assertTrue(bgLoop().isPlaying());
		settings.findViewById(R.id.btnBack).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void theTogglesDrawAgainAfterTheirBitmapsWereReleased() {
		View view = ((ViewGroup) open().findViewById(R.id.btnBack).getParent()).getChildAt(0);
		Canvas c = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.draw(c);
		((OnDestoyListener) view).destroy();
		view.draw(c);
	}
}
