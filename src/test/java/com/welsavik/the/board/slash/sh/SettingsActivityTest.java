/*
 * Tests of the settings screen's music and sound toggles and of the sound manager behind them.
 * newProcess clears the settings and sound singletons, so calling it in the middle of a test acts
 * like a restart that keeps only the stored preferences. toggle taps a toggle by reading its hit
 * rectangle from the toggle view's fields, and bgLoop reads the background MediaPlayer from the
 * sound manager. StreamPool shadows SoundPool to record the streams played and stopped, so
 * stopEffects can be checked without real audio.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

	@Before
	public void newProcess() {
		// Clearing both singletons makes the next open() read the settings from preferences again
		// and build a new sound manager.
		ReflectionHelpers.setStaticField(SettingsService.class, "sInstance", null);
		ReflectionHelpers.setStaticField(SoundManager.class, "_instance", null);
		// Gives every media source a 60000 ms length, so the shadow player can be prepared and
		// reports that it is playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	private static SettingsActivity open() {
		return Robolectric.buildActivity(SettingsActivity.class).setup().get();
	}

	private static void toggle(SettingsActivity settings, String rect) {
		// The toggle view is taken as the first child of the back button's parent.
		View view = ((ViewGroup) settings.findViewById(R.id.btnBack).getParent()).getChildAt(0);
		// init is called first so that the rectangle fields are set before they are read.
		ReflectionHelpers.callInstanceMethod(view, "init");
		RectF r = ReflectionHelpers.getField(view, rect);
		long t = SystemClock.uptimeMillis();
		// A down and an up at the rectangle's centre make one tap on that toggle.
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
		// Simulates a restart: only what the toggles stored in preferences survives.
		newProcess();
		settings = open();
		assertFalse(SettingsService.i().isMusicOn());
		assertFalse(SettingsService.i().isSoundOn());
		// With music stored as off, the new sound manager creates no background player at all.
		assertNull(bgLoop());
		toggle(settings, "rMusic");
		// Turning music on after the restart creates the loop and starts it.
		assertTrue(bgLoop().isPlaying());
		settings.findViewById(R.id.btnBack).performClick();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void theTogglesDrawAgainAfterTheirBitmapsWereReleased() {
		View view = ((ViewGroup) open().findViewById(R.id.btnBack).getParent()).getChildAt(0);
		Canvas c = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		// The test passes if neither draw throws: after destroy releases the toggle bitmaps, the
		// second draw must still work.
		view.draw(c);
		((OnDestoyListener) view).destroy();
		view.draw(c);
	}

	@Test
	public void turningTheMusicOnAgainReleasesTheStoppedLoop() {
		SettingsActivity settings = open();
		MediaPlayer first = bgLoop();
		toggle(settings, "rMusic");
		toggle(settings, "rMusic");
		assertTrue(bgLoop().isPlaying());
		// Switching music off and on again replaces the player, and the first one ends in the END
		// state, which means it was released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
	}

	/** A sound pool whose streams are numbered apart from its sounds, and which keeps the streams played and stopped. */
	@Implements(SoundPool.class)
	public static class StreamPool extends ShadowSoundPool {
		/**
		 * The lists are static and shared by every pool instance; the test clears played before
		 * use, but stopped keeps entries across tests, which containsAll tolerates.
		 */
		static final List<Integer> played = new ArrayList<Integer>(), stopped = new ArrayList<Integer>();

		@Implementation
		protected int _play(int soundID, float left, float right, int priority, int loop, float rate, int playerIId) {
			// Stream IDs are the sound ID plus 100, so a stop called with a sound ID instead of
			// the stream ID would not match what was played.
			played.add(100 + soundID);
			return 100 + soundID;
		}

		@Implementation
		protected void stop(int streamID) {
			stopped.add(streamID);
		}
	}

	@Test
	@Config(shadows = StreamPool.class)
	public void stopEffectsStopsTheSoundsPlaying() {
		open();
		// Cleared after open(), so sounds played while the screen opens are not counted.
		StreamPool.played.clear();
		SoundManager.i().pCut();
		SoundManager.i().pPuck();
		SoundManager.i().stopEffects();
		// The two effects played must each appear among the streams stopped.
		assertEquals(2, StreamPool.played.size());
		assertTrue(StreamPool.stopped.containsAll(StreamPool.played));
	}
}
