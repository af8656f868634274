/*
 * Plays levels through ZGameActivity and FigureView using helpers statically imported from
 * ZGameActivityTest, such as startGame, level, chord, firstBall, holdBalls, cutAround, cutThrough
 * and idle. Tests cover which lines count as legal cuts, the drawing of stones, which piece a cut
 * keeps, the win threshold, saved scores and gold, the lifetime of the refresh loop, and scaled
 * bitmaps. Settings are reset before each test, and FigureView.INSTANCE and ZGameActivity.INSTANCE
 * are read as the running game's instances.
 */
package com.welsavik.the.board.slash.sh;

import static com.welsavik.the.board.slash.sh.ZGameActivityTest.*;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FigureViewTest {

	@Before
	public void setUp() {
		freshSettings();
	}


	static boolean legal(float[] c) {
		// Passes the chord's four values, the two end points as x1, y1, x2, y2, to isLegalCut.
		return FigureView.INSTANCE.isLegalCut(c[0], c[1], c[2], c[3]);
	}

	@Test
	public void aCutGoesFromOutsideToOutsideAcrossTheFigureAndMissesTheStones() {
		startGame(level(0, 0));
		FigureView fv = FigureView.INSTANCE;
		Ball ball = firstBall();
		// The chord with direction (1, 0), placed three ball radii above the first ball, is the
		// legal baseline; each check below changes one thing about it.
		float[] c = chord(ball.cx, ball.cy - ball.r * 3, 1, 0);
		assertTrue(legal(c));
		// Ending halfway along the chord leaves the second end inside the figure.
		assertFalse("an end inside the figure", fv.isLegalCut(c[0], c[1], (c[0] + c[2]) / 2, c[1]));
		assertFalse("a line beside the figure", fv.isLegalCut(c[0], 1, c[2], 1));
		assertFalse("a line through a ball", legal(chord(ball.cx, ball.cy, 1, 0)));

		// Scans levels, 30 per episode, in order, moving to the next episode when n wraps to 0,
		// until one has an obstacle.
		int e = 0, n = 0;
		while (Level.getByEpisode(e).get(n).obstacles.isEmpty()) {
			n = (n + 1) % 30;
			e += n == 0 ? 1 : 0;
		}
		Level level = Level.getByEpisode(e).get(n);
		fv.setLevels(Level.getByEpisode(e), e);
		fv.setLevel(n, true);
		holdBalls();
		Figure stone = level.obstacles.get(0);
		float[] through = null;
		// Tries directions 0.3 radians apart through the stone's centre until a line misses every
		// ball and has both ends outside the stone, so that only the stone can make it illegal.
		for (int i = 0; through == null; i++) {
			float[] t = chord(stone.centerPoint.x, stone.centerPoint.y, (float) Math.cos(i * 0.3), (float) Math.sin(i * 0.3));
			boolean hitsBall = false;
			for (Ball b : level.balls)
				hitsBall |= b.intersects(t[0], t[1], t[2], t[3]);
			if (!hitsBall && !stone.contains(t[0], t[1]) && !stone.contains(t[2], t[3]))
				through = t;
		}
		assertFalse("a line through a stone", legal(through));
		// canCutObsticle lets the same line pass, and it is set back so that the next check sees
		// stones again.
		ZGameActivity.INSTANCE.canCutObsticle = true;
		assertTrue("acid lets it through", legal(through));
		ZGameActivity.INSTANCE.canCutObsticle = false;

		// A cut starting at the stone's centre is refused and sets TouchView's obstacleTouched
		// flag.
		assertFalse(fv.isLegalCut(stone.centerPoint.x, stone.centerPoint.y, through[2], through[3]));
		assertTrue("a touched stone sparks", TouchView.INSTANCE.obstacleTouched);
	}

	@Test
	public void stonesAreDrawnFromTheLevelsStart() {
		// paintObstacle is cleared so the check below only passes if loading sets it again; a null
		// paint never counts as drawn.
		Figure.paintObstacle = null;
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// Two seconds of looper time let LoadingActivity finish its posted work.
		idle(2000);
		int e = 0, n = 0;
		while (Level.getByEpisode(e).get(n).obstacles.isEmpty()) {
			n = (n + 1) % 30;
			e += n == 0 ? 1 : 0;
		}
		FigureView fv = (FigureView) startGame(level(e, n)).findViewById(R.id.figureView);
		final boolean[] drawn = new boolean[1];
		// The Canvas subclass overrides drawPath, so nothing is drawn and the paint of each path
		// is compared with Figure.paintObstacle.
		fv.draw(new Canvas(Bitmap.createBitmap(fv.getWidth(), fv.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawPath(Path path, Paint paint) {
				drawn[0] |= paint != null && paint == Figure.paintObstacle;
			}
		});
		assertTrue(drawn[0]);
	}

	@Test
	public void theCutKeepsThePieceWithEveryBall() {
		startGame(level(0, 1));
		FigureView fv = FigureView.INSTANCE;
		Ball[] balls = Level.getByEpisode(0).get(1).balls;
		Figure whole = fv.getFigures().get(0);
		// ux, uy is the unit vector from ball 0 to ball 1 and mx, my is their midpoint; (-uy, ux)
		// is perpendicular to it, so the first line runs between the balls.
		float ux = balls[1].cx - balls[0].cx, uy = balls[1].cy - balls[0].cy, len = (float) Math.hypot(ux, uy);
		ux /= len;
		uy /= len;
		float mx = (balls[0].cx + balls[1].cx) / 2, my = (balls[0].cy + balls[1].cy) / 2;

		float[] between = chord(mx, my, -uy, ux);
		fv.cut(between[0], between[1], between[2], between[3]);
		// A cut with balls on both sides is refused and leaves the very same Figure object first
		// in the list.
		assertSame("balls on both sides: nothing is cut", whole, fv.getFigures().get(0));

		// The line is moved three radii to the side of the midpoint and runs parallel to the
		// balls' line, so both balls are on one side and the cut goes through.
		float off = balls[0].r * 3;
		float[] beside = chord(mx + uy * off, my - ux * off, ux, uy);
		fv.cut(beside[0], beside[1], beside[2], beside[3]);
		Figure kept = fv.getFigures().get(0);
		assertTrue(kept.getArea() < whole.getArea());
		assertTrue(kept.contains(balls[0].cx, balls[0].cy) && kept.contains(balls[1].cx, balls[1].cy));
	}

	@Test
	public void aLevelIsWonOnlyUnderItsPercent() {
		ZGameActivity game = startGame(level(0, 0));
		Level level = Level.getByEpisode(0).get(0);
		Ball ball = firstBall();
		// A vertical cut two radii left of the ball trims some area but leaves at least
		// level.percent of the total, so the level is not won.
		cutThrough(game, ball.cx - ball.r * 2, ball.cy, 0, 1);
		float left = FigureView.INSTANCE.getCurrentArea() / Figure.totalArea * 100;
		assertTrue(left < 100 && left >= level.percent);
		assertFalse(FigureView.INSTANCE.isWan);

		// Cutting around the ball takes the remaining area below level.percent, which sets isWan.
		cutAround(game, ball);
		assertTrue(FigureView.INSTANCE.getCurrentArea() / Figure.totalArea * 100 < level.percent);
		assertTrue(FigureView.INSTANCE.isWan);
	}

	@Test
	public void aWinKeepsTheBestScoreAndTheFurthestUnlockAndShowsThisLevelsBest() {
		ZGameActivity game = startGame(level(0, 0));
		SettingsService s = SettingsService.i();
		// A stored best of 990, a score of 3 and an unlocked level of 5 must survive the new win
		// unchanged, and the success dialog must draw 990.
		s.saveUnlockedLevel(5, 0);
		s.saveLevelScore(0, 3, 990, 0);
		cutAround(game, firstBall());
		// 2.5 s lets the win's delayed steps save the scores and open the success dialog.
		idle(2500);

		assertEquals(990, s.getBestLevelScore(0, 0));
		assertEquals(3, s.getLevelScore(0, 0));
		assertEquals(5, s.getUnlockedLevel(0));
		assertTrue(textsDrawn(game.findViewById(R.id.successDialogContent)).containsKey("990"));
	}

	@Test
	public void starsAndGoldFollowTheScore() {
		startGame(level(0, 0));
		SettingsService s = SettingsService.i();
		int gold = Integer.parseInt(s.money());
		// Two saves with first argument 3 and rising values each return 1 in slot 1, a lower later
		// save returns false in slot 0, and a save with first argument 4 returns 2; gold rises by
		// 4, and the total score of 1600 counts 700 for entry 3, not 600, plus 900.
		assertEquals(1, s.saveLevelScore(3, 2, 600, 0)[1]);
		assertEquals(1, s.saveLevelScore(3, 3, 700, 0)[1]);
		assertEquals(false, s.saveLevelScore(3, 1, 100, 0)[0]);
		assertEquals(2, s.saveLevelScore(4, 3, 900, 0)[1]);
		assertEquals(gold + 4, Integer.parseInt(s.money()));
		assertEquals(700 + 900, s.getTotalScore());
	}

	/** Refresh loops waiting in the main thread's queue. */
	static int refreshLoops() {
		int n = 0;
		// Walks the main queue's private message list, mMessages and then each next, by reflection
		// and counts messages whose callback is a FigureView.RefreshHandler.
		for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next"))
			n += m.getCallback() instanceof FigureView.RefreshHandler ? 1 : 0;
		return n;
	}

	@Test
	public void oneRefreshLoopRunsThroughRetriesAndEndsAtDestroy() {
		startGame(level(0, 0));
		// After a retry exactly one refresh loop is queued, not one per start, and destroy removes
		// it.
		FigureView.INSTANCE.retry();
		holdBalls();
		idle(100);
		assertEquals(1, refreshLoops());
		FigureView.INSTANCE.destroy();
		idle(100);
		assertEquals(0, refreshLoops());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void scaledArtIsALiveBitmapOfTheAskedSize() {
		// Native graphics mode decodes real pixels, so bitmap sizes and isRecycled reflect actual
		// bitmaps.
		Robolectric.buildActivity(DefaultActivity.class).create();
		Bitmap art = BitmapFactory.decodeResource(DefaultActivity.CONTEXT.getResources(), R.drawable.moroz400);
		View v = new View(DefaultActivity.CONTEXT);
		v.layout(0, 0, art.getWidth(), art.getHeight());
		// Scaling the art to its own size must hand back a bitmap that is not recycled.
		assertFalse("art already of the view's size", Utils.getScaledBitmap(R.drawable.moroz400, v).isRecycled());
		ReflectionHelpers.setStaticField(Utils.class, "DISPLAY_WIDTH", art.getWidth());
		ReflectionHelpers.setStaticField(Utils.class, "DISPLAY_HEIGHT", art.getHeight());
		Bitmap full = Utils.getScaledByHeightBitmap(100, R.drawable.moroz400);
		ReflectionHelpers.setStaticField(Utils.class, "DISPLAY_WIDTH", -1);
		assertFalse("art already of the screen's size", full.isRecycled());
		Figure.destroyBmps();
		Bitmap texture = BitmapFactory.decodeResource(DefaultActivity.CONTEXT.getResources(), R.drawable.textura);
		// The Level display size is saved, set to the texture's size while one square is built,
		// then restored; destroyBmps before and after drops cached bitmaps so that the square
		// loads the texture afresh.
		float width = Level.DISPLAY_WIDTH, height = Level.DISPLAY_HEIGHT;
		Level.DISPLAY_WIDTH = texture.getWidth();
		Level.DISPLAY_HEIGHT = texture.getHeight();
		FigureTest.square(0, 0, 10); // paints with the texture, already of the screen's size
		Level.DISPLAY_WIDTH = width;
		Level.DISPLAY_HEIGHT = height;
		Figure.destroyBmps();

		// A 40 by 40 bitmap is cached first, and asking for 80 by 60 must then draw at 80 by 60;
		// the overriding Canvas computes the drawn size as the bitmap size times the matrix scale.
		MyBitmap.getScaledBitmap(R.drawable.moroz400, 40, 40);
		final float[] drawn = new float[2];
		MyBitmap.getScaledBitmap(R.drawable.moroz400, 80, 60).draw(new Canvas() {
			@Override
			public void drawBitmap(Bitmap b, Matrix m, Paint p) {
				float[] values = new float[9];
				m.getValues(values);
				drawn[0] = b.getWidth() * values[Matrix.MSCALE_X];
				drawn[1] = b.getHeight() * values[Matrix.MSCALE_Y];
			}
		}, 0, 0, null);
		assertEquals("cached at another size", 80, drawn[0], 1);
		assertEquals(60, drawn[1], 1);
	}
}
