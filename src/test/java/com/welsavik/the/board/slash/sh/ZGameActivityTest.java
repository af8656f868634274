/*
 * End-to-end game tests and the shared helpers that MyShopDialogTest imports statically. Helpers
 * drive the screen with synthetic touches: tap, swipe, taps on gallery cells, taps on texts found
 * by drawing a view, and taps on booster buttons at computed positions. startGame builds
 * ZGameActivity, stops the ball thread through holdBalls so that positions are fixed, and draws a
 * frame; chord and cutThrough turn a point and direction into a swipe that crosses the whole
 * figure. Tests choose and win a level, restart a level by cutting through a ball, buy a refill
 * and move between the shop dialogs with back.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.openfeint.api.resource.Leaderboard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ZGameActivityTest {

	/** The game keeps its settings in a singleton: each test starts from fresh preferences, and without banners. */
	@Before
	public void setUp() {
		freshSettings();
	}

	static void freshSettings() {
		// Clearing the settings singleton makes settings load afresh, and clearing the banner host
		// keeps a banner from an earlier test out of the game screen.
		ReflectionHelpers.setStaticField(SettingsService.class, "sInstance", null);
		AdmobWorkaroundActivity.THIS = null;
	}

	static void touch(View v, int action, float x, float y) {
		// Down time and event time are both now, with no meta state, which is all the game's touch
		// handling needs here.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	static void swipe(View v, float x1, float y1, float x2, float y2) {
		touch(v, MotionEvent.ACTION_DOWN, x1, y1);
		// The move through the midpoint gives the view a path between the two ends rather than one
		// jump.
		touch(v, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2);
		touch(v, MotionEvent.ACTION_MOVE, x2, y2);
		touch(v, MotionEvent.ACTION_UP, x2, y2);
	}

	static void idle(long ms) {
		// Runs the main looper while advancing the clock by ms, so delayed posts such as dialog
		// animations take place.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps the level cell with the given index in the levels screen's gallery. */
	static void tapLevel(LevelsActivity levels, int index) {
		Gallery g = (Gallery) levels.findViewById(R.id.gallery);
		// The cells are found by an ID equal to their index, so index must be a cell that the
		// gallery has laid out.
		View cell = g.findViewById(index);
		int[] gl = new int[2], cl = new int[2];
		g.getLocationInWindow(gl);
		cell.getLocationInWindow(cl);
		// The cell's position relative to the gallery plus half its size gives the centre of the
		// cell in the gallery's coordinates.
		tap(g, cl[0] - gl[0] + cell.getWidth() / 2f, cl[1] - gl[1] + cell.getHeight() / 2f);
	}

	/** Starts the game from its intent and draws a frame; the balls are held still where the level puts them. */
	static ZGameActivity startGame(Intent intent) {
		// The activity is resumed before holdBalls, which reads FigureView.INSTANCE and so needs
		// the view created, and only then made visible and focused.
		ActivityController<ZGameActivity> c = Robolectric.buildActivity(ZGameActivity.class, intent).create().start().resume();
		holdBalls();
		c.visible().windowFocusChanged(true);
		// 300 ms of main-looper time lets the first layout and drawing happen.
		idle(300);
		// Drawing once into a bitmap means a full frame has been drawn before the test starts to
		// touch the view.
		textsDrawn(c.get().findViewById(R.id.mainGameLa));
		return c.get();
	}

	/** Stops the level's ball thread, which moves the balls in wall-clock time, and puts them back where the level places them. */
	static void holdBalls() {
		// speedFactor 0 keeps the balls from moving even if something still steps them.
		ZGameActivity.speedFactor = 0;
		FigureView.MyThread th = ReflectionHelpers.getField(FigureView.INSTANCE, "th");
		// Clearing running lets the loop end; join waits for it, so no ball moves after this line.
		th.running = false;
		try {
			th.join();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Balls are matched by index, so the live list must be at least as long as the level's
		// array.
		Ball[] placed = ReflectionHelpers.<Level> getField(FigureView.INSTANCE, "level").balls;
		MyList<Ball> balls = ReflectionHelpers.getField(FigureView.INSTANCE, "balls");
		for (int i = 0; i < placed.length; i++) {
			balls.get(i).cx = placed[i].cx;
			balls.get(i).cy = placed[i].cy;
		}
	}

	/** The first ball where the game has it. */
	static Ball firstBall() {
		MyList<Ball> balls = ReflectionHelpers.getField(FigureView.INSTANCE, "balls");
		return balls.get(0);
	}

	/** The line through (px,py) in direction (dx,dy) from just outside the current figure to just outside, or null when (px,py) is not in it. */
	static float[] chord(float px, float py, float dx, float dy) {
		Figure f = FigureView.INSTANCE.getFigures().get(0);
		if (!f.contains(px, py))
			return null;
		// a and b count unit steps of (dx,dy) backwards and forwards until the point leaves the
		// figure, so the direction should be a unit vector and the figure bounded, or the loops do
		// not end.
		float a = 0, b = 0;
		while (f.contains(px - a * dx, py - a * dy)) a++;
		while (f.contains(px + b * dx, py + b * dy)) b++;
		// Example: with a = 3 and b = 7, e = 17 and m = 2, so the ends lie at -15 and +19 steps;
		// both are 12 steps beyond the edges and the chord is centred at step 2.
		float e = Math.max(a, b) + 10;
		float m = (b - a) / 2;
		return new float[] { px + (m - e) * dx, py + (m - e) * dy, px + (m + e) * dx, py + (m + e) * dy };
	}

	static void cutThrough(ZGameActivity game, float px, float py, float dx, float dy) {
		float[] c = chord(px, py, dx, dy);
		// A start point outside the figure sends no swipe at all.
		if (c != null)
			swipe(game.findViewById(R.id.mainGameLa), c[0], c[1], c[2], c[3]);
	}

	/** Cuts the figure down to a small box around the ball. */
	static void cutAround(ZGameActivity game, Ball ball) {
		// d is the ball's diameter; four cuts, one on each side at that distance, leave a box four
		// radii wide with the ball at its centre.
		float d = ball.r * 2;
		cutThrough(game, ball.cx - d, ball.cy, 0, 1);
		cutThrough(game, ball.cx + d, ball.cy, 0, 1);
		cutThrough(game, ball.cx, ball.cy - d, 1, 0);
		cutThrough(game, ball.cx, ball.cy + d, 1, 0);
	}

	/** Taps where the dialog content with the given id draws the text. */
	static void tapText(ZGameActivity game, int contentId, String text) {
		View content = game.findViewById(contentId);
		float[] p = textsDrawn(content).get(text);
		int[] cl = new int[2], ml = new int[2];
		content.getLocationInWindow(cl);
		game.findViewById(R.id.mainGameLa).getLocationInWindow(ml);
		// Text positions are relative to the content view and are moved into the game view, which
		// receives the tap; +2 right and -2 up land inside the first glyph, since drawText's y is
		// the baseline.
		tap(game.findViewById(R.id.mainGameLa), cl[0] - ml[0] + p[0] + 2, cl[1] - ml[1] + p[1] - 2);
	}

	/** Taps the k-th booster button from the right: 1 time, 2 acid, 3 boom, 4 gold. */
	static void tapBooster(ZGameActivity game, int k) {
		MyButtonGroup group = (MyButtonGroup) game.findViewById(R.id.myButtonGroup);
		// Every button is taken to be the size of the first time image.
		int w = group.timeRes[0].getWidth(), h = group.timeRes[0].getHeight();
		// Buttons sit 1.3 widths apart counting from the right edge; for k = 1, x = width - 0.8w,
		// and the tap row lies at 1.1h above the bottom plus two thirds of h.
		tap(game.findViewById(R.id.mainGameLa), group.getWidth() - w * k * 1.3f + w / 2f, group.getHeight() - h * 1.1f + h * 2 / 3f);
	}

	/** Texts that a view draws, with where they are drawn. */
	static Map<String, float[]> textsDrawn(View v) {
		final Map<String, float[]> texts = new HashMap<String, float[]>();
		// The view must already have a size, since a bitmap cannot be created with width or height
		// 0.
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				// Each drawText call is recorded with its x and baseline y; a text drawn twice
				// keeps only its last position.
				texts.put(text, new float[] { x, y });
			}
		});
		return texts;
	}

	@Test
	public void chooseAndWinALevel() throws Exception {
		EpisodeActivity episodes = Robolectric.buildActivity(EpisodeActivity.class, new Intent().putExtra("EPISODE", 0)).setup().get();
		Gallery g = (Gallery) episodes.findViewById(R.id.gallery);
		View card = g.getChildAt(0);
		// The first card of episode 0's gallery is tapped at its centre, which opens the level
		// list.
		tap(g, card.getLeft() + card.getWidth() / 2f, card.getTop() + card.getHeight() / 2f);
		Intent toLevels = shadowOf(episodes).getNextStartedActivity();
		assertEquals(LevelsActivity.class.getName(), toLevels.getComponent().getClassName());

		ActivityController<LevelsActivity> levelsC = Robolectric.buildActivity(LevelsActivity.class, toLevels).setup();
		LevelsActivity levels = levelsC.get();
		assertEquals(View.GONE, levels.findViewById(R.id.myToast).getVisibility());
		// Level index 1 is still locked, so the tap starts nothing and shows the toast instead.
		tapLevel(levels, 1);
		assertNull("a locked level is refused", shadowOf(levels).getNextStartedActivity());
		assertEquals("with a message", View.VISIBLE, levels.findViewById(R.id.myToast).getVisibility());
		tapLevel(levels, 0);
		Intent toGame = shadowOf(levels).getNextStartedActivity();
		assertEquals(ZGameActivity.class.getName(), toGame.getComponent().getClassName());
		assertEquals(0, toGame.getIntExtra("level", -1));

		ZGameActivity game = startGame(toGame);
		cutAround(game, firstBall());
		// The four cuts around the only ball leave a small enough figure to win.
		assertTrue(FigureView.INSTANCE.isWan);
		// 2500 ms of main-looper time lets the success dialog appear.
		idle(2500);

		assertTrue(game.findViewById(R.id.dialog_la_success).getVisibility() == View.VISIBLE);
		SettingsService s = SettingsService.i();
		int score = s.getBestLevelScore(0, 0);
		assertTrue(score > 0);
		// The level score is 3 and the next level, index 1, is unlocked.
		assertEquals(3, s.getLevelScore(0, 0));
		assertEquals(1, s.getUnlockedLevel(0));
		Map<String, float[]> texts = textsDrawn(game.findViewById(R.id.successDialogContent));
		assertTrue(texts.containsKey("" + score));
		assertTrue(texts.containsKey("3"));
		Long total = (long) s.getTotalScore();
		// The leaderboard receives the total score off the test thread, so the test polls for up
		// to 10 seconds (500 rounds of 20 ms).
		for (int i = 0; i < 500 && !Leaderboard.scores(ScoreBoardManager.LEADERBOARD_HIGH_SCORES_ID).contains(total); i++)
			Thread.sleep(20);

		// "Leaderboard" on the result dialog opens the board that holds the score
		tapText(game, R.id.successDialogContent, game.getString(R.string.LEADER_BOARD));
		List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("OpenFeint");
		// The last log entry of the leaderboard tag must list the total somewhere among the scores
		// of the opened board.
		assertTrue(log.get(log.size() - 1).msg.matches("leaderboard \\d+ opened: \\[(.*, )?" + total + "(, .*)?]"));

		// "Next" on the result dialog plays level 2, which the level list now opens too
		tapText(game, R.id.successDialogContent, game.getString(R.string.NEXT));
		assertEquals(View.GONE, game.findViewById(R.id.dialog_la_success).getVisibility());
		assertEquals(1, FigureView.INSTANCE.getCurrentLevel());
		// The next level starts a new ball thread, so the balls are held again.
		holdBalls();
		float area = FigureView.INSTANCE.getCurrentArea();
		Ball[] balls = Level.getByEpisode(0).get(1).balls;
		// (ux,uy) is the unit vector from ball 0 to ball 1.
		float ux = balls[1].cx - balls[0].cx, uy = balls[1].cy - balls[0].cy, len = (float) Math.hypot(ux, uy);
		ux /= len;
		uy /= len;
		float off = balls[0].r * 3;
		idle(100);
		// The cut runs parallel to the line through the balls, moved three radii to one side of
		// their midpoint along (uy,-ux), so it misses both balls and only shrinks the figure.
		cutThrough(game, (balls[0].cx + balls[1].cx) / 2 + uy * off, (balls[0].cy + balls[1].cy) / 2 - ux * off, ux, uy);
		assertTrue(FigureView.INSTANCE.getCurrentArea() < area);

		game.finish();
		// Pausing and resuming the list makes it read the unlocked level again, so level index 1
		// now opens the game.
		levelsC.pause().resume();
		idle(100);
		tapLevel(levels, 1);
		assertEquals(1, shadowOf(levels).getNextStartedActivity().getIntExtra("level", -1));
	}

	static Intent level(int episode, int level) {
		return new Intent().putExtra("EPISODE", episode).putExtra("level", level);
	}

	@Test
	public void aSwipeThroughABallRestartsTheLevel() {
		ZGameActivity game = startGame(level(0, 0));
		Ball ball = firstBall();
		Figure start = FigureView.INSTANCE.getFigures().get(0);
		// A horizontal cut three radii above the ball misses it and shrinks the figure.
		cutThrough(game, ball.cx, ball.cy - ball.r * 3, 1, 0);
		assertTrue(FigureView.INSTANCE.getCurrentArea() < start.getArea());

		// A vertical cut through the ball's centre restarts the level: the first figure is the
		// same object as at the start and the level is not won.
		cutThrough(game, ball.cx, ball.cy, 0, 1);
		assertSame(start, FigureView.INSTANCE.getFigures().get(0));
		assertFalse(FigureView.INSTANCE.isWan);
	}

	@Test
	public void anEmptyBoosterOpensTheShopAndARefillSpendsGold() {
		// Creating this activity sets the banner host, so the game screen shows exactly one
		// banner.
		Robolectric.buildActivity(AdmobWorkaroundActivity.class).create();
		ZGameActivity game = startGame(level(0, 0));
		assertEquals("with a banner", 1, ((ViewGroup) game.findViewById(R.id.adView)).getChildCount());
		SettingsService.i().addGold(12);
		// Booster 3 is boom, which is empty in fresh settings, so the tap opens the shop.
		tapBooster(game, 3);
		assertEquals(View.VISIBLE, game.findViewById(R.id.dialog_la_shop).getVisibility());

		idle(100);
		tapText(game, R.id.shopDialogContent, game.getString(R.string.REFILL));
		assertEquals(View.GONE, game.findViewById(R.id.dialog_la_shop).getVisibility());
		// The refill is paid from the 12 gold added and charges boom to 100.
		assertEquals("" + (12 - SettingsService.BOOM_PRICE), SettingsService.i().money());
		assertEquals("100", SettingsService.i().boom());
	}

	static void back(ZGameActivity game) {
		// Only a key-down is sent, which is the event onKeyDown handles.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	static int shown(ZGameActivity game, int id) {
		return game.findViewById(id).getVisibility();
	}

	@Test
	public void shopButtonsOpenBuyGoldAndBackReturnsToTheirSource() {
		ZGameActivity game = startGame(level(0, 0));
		// Booster 4 is gold, which opens the buy-gold dialog directly.
		tapBooster(game, 4);
		assertEquals(View.VISIBLE, shown(game, R.id.dialog_la_buyGold));
		back(game);
		assertEquals(View.GONE, shown(game, R.id.dialog_la_buyGold));
		// Backing out of the buy-gold dialog opened during play leaves the game unpaused.
		assertFalse("the game goes on", (Boolean) ReflectionHelpers.getField(FigureView.INSTANCE, "paused"));

		// With no dialog open, back opens the pause dialog, whose shop text also opens buy-gold,
		// and back then returns to the pause dialog.
		back(game);
		idle(100);
		tapText(game, R.id.pauseDialogContent, game.getString(R.string.SHOP));
		assertEquals(View.VISIBLE, shown(game, R.id.dialog_la_buyGold));
		back(game);
		assertEquals(View.VISIBLE, shown(game, R.id.dialog_la_pause));

		// Back closes the pause dialog; winning the level then opens the success dialog, whose
		// shop text leads to buy-gold, and back returns to the success dialog.
		back(game);
		cutAround(game, firstBall());
		idle(2500);
		tapText(game, R.id.successDialogContent, game.getString(R.string.SHOP));
		assertEquals(View.VISIBLE, shown(game, R.id.dialog_la_buyGold));
		back(game);
		assertEquals(View.VISIBLE, shown(game, R.id.dialog_la_success));
	}
}
