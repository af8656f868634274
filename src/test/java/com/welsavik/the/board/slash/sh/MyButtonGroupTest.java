/*
 * Tests the in-game booster buttons through ZGameActivityTest's helpers, starting each time from
 * fresh settings. Boom keeps its charge while only one ball is on the board and spends it
 * otherwise. Time sets speedFactor to 0.2 for three seconds. Acid lets one cut pass through a
 * stone. The group can also be destroyed before it was ever drawn.
 */
package com.welsavik.the.board.slash.sh;

import static com.welsavik.the.board.slash.sh.ZGameActivityTest.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyButtonGroupTest {

	@Before
	public void setUp() {
		freshSettings();
	}

	@Test
	public void boomExplodesABallOnlyWhenAnotherStaysAndSpendsItsCharge() {
		ZGameActivity game = startGame(level(0, 0));
		SettingsService.i().addBoom(100);
		tapBooster(game, 3);
		// The charge stays at 100 because exploding the only ball would leave none.
		assertEquals("the last ball is kept", "100", SettingsService.i().boom());

		// Switches to level index 1, where the same tap spends the whole charge.
		FigureView.INSTANCE.setLevel(1, true);
		tapBooster(game, 3);
		assertEquals("0", SettingsService.i().boom());
	}

	@Test
	public void theGameCanBeLeftBeforeTheBoostersWereDrawn() {
		// The activity is created, started and resumed but never made visible, so the boosters are
		// never drawn before destroy().
		ZGameActivity game = Robolectric.buildActivity(ZGameActivity.class, level(0, 0)).create().start().resume().get();
		holdBalls();
		((MyButtonGroup) game.findViewById(R.id.myButtonGroup)).destroy();
	}

	@Test
	public void timeSlowsTheBallsForThreeSeconds() {
		ZGameActivity game = startGame(level(0, 0));
		ZGameActivity.speedFactor = 1;
		SettingsService.i().addTime(100);
		tapBooster(game, 1);
		assertEquals(0.2f, ZGameActivity.speedFactor, 0);
		assertEquals("0", SettingsService.i().time());
		idle(3100);
		// Idling 3.1 s, just past the three seconds, must bring speedFactor back to 1.
		assertEquals(1f, ZGameActivity.speedFactor, 0);
	}

	@Test
	public void acidLetsOneCutThroughAStone() {
		ZGameActivity game = startGame(level(0, 0));
		int e = 0, n = 0;
		// Walks levels in order, 30 per episode, moving to the next episode when n wraps to 0,
		// until it finds one with an obstacle.
		while (Level.getByEpisode(e).get(n).obstacles.isEmpty()) {
			n = (n + 1) % 30;
			e += n == 0 ? 1 : 0;
		}
		Level level = Level.getByEpisode(e).get(n);
		FigureView.INSTANCE.setLevels(Level.getByEpisode(e), e);
		FigureView.INSTANCE.setLevel(n, true);
		holdBalls();
		SettingsService.i().addAcid(100);
		tapBooster(game, 2);
		assertTrue(game.canCutObsticle);

		Figure stone = level.obstacles.get(0);
		// Tries chords through the stone's centre, turning 0.3 rad each time. Chords that touch a
		// ball or end inside the stone are skipped, and the loop stops once a cut has used up the
		// acid.
		for (int i = 0; game.canCutObsticle; i++) {
			float[] t = chord(stone.centerPoint.x, stone.centerPoint.y, (float) Math.cos(i * 0.3), (float) Math.sin(i * 0.3));
			boolean hitsBall = false;
			for (Ball b : level.balls)
				hitsBall |= b.intersects(t[0], t[1], t[2], t[3]);
			if (!hitsBall && !stone.contains(t[0], t[1]) && !stone.contains(t[2], t[3]))
				FigureView.INSTANCE.cut(t[0], t[1], t[2], t[3]);
		}
		// Some acid charge has been spent.
		assertNotEquals("100", SettingsService.i().acid());
	}
}
