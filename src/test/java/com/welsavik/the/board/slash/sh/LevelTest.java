/*
 * Creating DefaultActivity loads the levels. The test then checks that each of episodes 0 to 2 has
 * 30 levels, and that every figure and obstacle point and every ball centre lies within the
 * display bounds, edges included.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelTest {

	static void assertOnScreen(float x, float y) {
		// The message carries the coordinates, so a failure shows which point lies off screen.
		assertTrue(x + "," + y, x >= 0 && x <= Level.DISPLAY_WIDTH && y >= 0 && y <= Level.DISPLAY_HEIGHT);
	}

	@Test
	public void threeEpisodesOfThirtyLevelsLieOnTheScreen() {
		Robolectric.buildActivity(DefaultActivity.class).create();
		assertFalse(Level.notInited);
		for (int e = 0; e < 3; e++) {
			assertEquals(30, Level.getByEpisode(e).size());
			for (Level level : Level.getByEpisode(e)) {
				for (Figure f : level.figures)
					for (MyPointF p : f.getPoints())
						assertOnScreen(p.x, p.y);
				for (Figure f : level.obstacles)
					for (MyPointF p : f.getPoints())
						assertOnScreen(p.x, p.y);
				for (Ball b : level.balls)
					assertOnScreen(b.cx, b.cy);
			}
		}
	}
}
