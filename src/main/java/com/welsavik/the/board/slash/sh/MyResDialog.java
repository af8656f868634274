/*
 * Draws the results panel shown when a level ends. It shows a background window, three large
 * buttons (levels, retry, next) with icons and shadowed labels, wide leaderboard and shop bars, an
 * episode-level label, a star bar and six key/value rows. Bitmaps and layout are built lazily by
 * init on the first onDraw, when the view already has a size, and onDraw draws the strings that
 * setResult stores. A press marks a button active, and the release acts only if the same button
 * was pressed and is still under the finger. destroy frees the bitmaps and clears inited, while
 * notloaded keeps the layout computed on the first pass.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyResDialog extends View implements OnDestoyListener {

	/**
	 * True until the first init finishes; later inits after destroy skip the guarded blocks and
	 * reuse the rectangles, positions, paints and strings from the first pass, rescaling only the
	 * bitmaps.
	 */
	private boolean notloaded = true;
	private Paint paint;
	
	/**
	 * Vertical distance between key/value rows, 1.5 times the row text size.
	 */
	private float ystep;
	private float keyX;
	private float valX;

	private Bitmap resultWindow;
	private int resX;
	private float resY;

	private int starsX;
	private float starsY;

	private String[] texts;

	/**
	 * Running baseline advanced by dtawKeyVal; onDraw resets it to startKVY before the first row.
	 */
	private float kvY;
	private float startKVY;
	private String score;
	private String stars;
	private String bestScore;
	private String aria;
	private String time;
	private String cuts;
	private String gold;

	private int starsCount;
	private Bitmap[] starBars;

	private Bitmap regButt;
	private Bitmap activeButt;
	private Bitmap bmp;
	private Bitmap regSkip;
	private Bitmap activeSkip;
	private Bitmap buyBmp;
	private Bitmap leaderBmp;
	private Bitmap activeBuy;
	private Bitmap regBuy;

	private Paint keyPaint;
	private Paint valPaint;
	private RectF rLeaderBoards;
	private RectF rBuy;
	private boolean isBuyActive;

	private RectF rNextLevel;
	private boolean isNextLevelActive;

	private RectF rRetry;
	private boolean isRetryActive;

	private RectF rLevel;
	private boolean isLevelActive;
	private Bitmap resumeBmp;
	private float resumeBmpX;
	private float resumeBmpY;
	private Paint paintTextBlackSmall;
	private String[] lev_ret_res_texts;
	private Bitmap retryBmp;
	private float retryBmpX;
	private float retryBmpY;
	private Bitmap levelsBmp;
	private float levelsBmpX;
	private float levelsBmpY;
	private float[] offsets;
	private float SP;
	private Paint paintTextWhiteSmall;
	private float tsSmall;
	
	private float buyBmpX;
	private float buyBmpY;
	private float buyTextY;
	private Paint paintTextWhiteMedium;
	private String SHOP;
	private Paint paintTextBlackMedium;
	private float leaderBmpX;
	private float leaderBmpY;
	private Paint paintTextYellowBig;
	private String LEADER_BOARD;
	private float leaderBoardTextY;
	private Paint paintTextBlackBig;
	private String LEVEL_COMPLETE;
	private Paint paintTextBlackWBig;
	private Paint paintTextWhiteBig;
	private float lcX;
	private float lcY;
	private float eplY;
	/**
	 * True while the bitmaps exist: set by init, cleared by destroy.
	 */
	private boolean inited;
	private float textSize;

	private int level;
	private float eplX;

	private int totalScore;

	private int bonus1;

	private int bonus2;

	private int bonus3;
	
	public MyResDialog(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// Registering here lets the activity call destroy so the bitmaps are released.
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		paint = new Paint();
		paint.setColor(Color.BLACK);
		textSize = Level.DISPLAY_HEIGHT / 25f;
		paint.setTextSize(textSize);
	}

	/**
	 * Draws the label at keyX and the value at valX on the same baseline, then moves kvY down by
	 * ystep so that consecutive calls stack rows.
	 */
	private void dtawKeyVal(final Canvas canvas, final String key, final String val) {
		canvas.drawText(key, keyX, kvY, keyPaint);
		canvas.drawText(val, valX, kvY, valPaint);
		kvY += ystep;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// Only the first call after construction or after destroy does any work.
		init();

		canvas.drawBitmap(resultWindow, resX, resY, null);

		// Each button shows the pressed or normal bitmap according to the flag that onTouchEvent
		// sets.
		bmp = isLevelActive ? activeButt : regButt;
		canvas.drawBitmap(bmp, rLevel.left, rLevel.top, null);

		bmp = isRetryActive ? activeButt : regButt;
		canvas.drawBitmap(bmp, rRetry.left, rRetry.top, null);

		bmp = isNextLevelActive ? activeButt : regButt;
		canvas.drawBitmap(bmp, rNextLevel.left, rNextLevel.top, null);

		bmp = isrLeaderBoardsActive ? activeSkip : regSkip;
		canvas.drawBitmap(bmp, rLeaderBoards.left, rLeaderBoards.top, null);

		bmp = isBuyActive ? activeBuy : regBuy;
		canvas.drawBitmap(bmp, rBuy.left, rBuy.top, null);

		canvas.drawBitmap(levelsBmp, levelsBmpX, levelsBmpY, null);
		canvas.drawBitmap(retryBmp, retryBmpX, retryBmpY, null);
		canvas.drawBitmap(resumeBmp, resumeBmpX, resumeBmpY, null);

		// Each label is drawn first in black, shifted right and down by a tenth of the small text
		// size, and then in white at the true position, so the black copy shows as a shadow;
		// drawing in the other order would hide the white text.
		canvas.drawText(lev_ret_res_texts[0], rLevel.left + SP + offsets[0] + tsSmall / 10, rLevel.bottom - tsSmall + tsSmall / 10, paintTextBlackSmall);
		canvas.drawText(lev_ret_res_texts[1], rRetry.left + SP + offsets[1] + tsSmall / 10, rRetry.bottom - tsSmall + tsSmall / 10, paintTextBlackSmall);
		canvas.drawText(lev_ret_res_texts[2], rNextLevel.left + SP + offsets[2] + tsSmall / 10, rNextLevel.bottom - tsSmall + tsSmall / 10,
				paintTextBlackSmall);

		canvas.drawText(lev_ret_res_texts[0], rLevel.left + SP + offsets[0], rLevel.bottom - tsSmall, paintTextWhiteSmall);
		canvas.drawText(lev_ret_res_texts[1], rRetry.left + SP + offsets[1], rRetry.bottom - tsSmall, paintTextWhiteSmall);
		canvas.drawText(lev_ret_res_texts[2], rNextLevel.left + SP + offsets[2], rNextLevel.bottom - tsSmall, paintTextWhiteSmall);

		canvas.drawBitmap(buyBmp, buyBmpX, buyBmpY, null);
		canvas.drawBitmap(leaderBmp, leaderBmpX, leaderBmpY, null);

		// Same shadow technique as the button labels, with SHOP inset by SP / 1.5 from the shop
		// bar's left edge.
		canvas.drawText(SHOP, rBuy.left + SP / 1.5f + tsSmall / 10, buyTextY + tsSmall / 10, paintTextBlackMedium);
		canvas.drawText(SHOP, rBuy.left + SP / 1.5f, buyTextY, paintTextWhiteMedium);

		// rLevel.left equals rLeaderBoards.left, so the label starts at the leaderboard bar's edge
		// plus the same inset as the levels label.
		canvas.drawText(LEADER_BOARD, rLevel.left + SP + offsets[0] + tsSmall / 10, leaderBoardTextY + tsSmall / 10, paintTextBlackBig);
		canvas.drawText(LEADER_BOARD, rLevel.left + SP + offsets[0], leaderBoardTextY, paintTextYellowBig);

		// "episode-level" label, levels numbered 1..30 within an episode
		final Level level = FigureView.INSTANCE.getLevel();
		// episode is counted from 0, while levelID is counted from 1: subtracting 1 before the
		// modulo and adding 1 after it maps levelID 1 to 1 and levelID LEVELS_ONEPISODE + 1 back
		// to 1.
		final String epl = (FigureView.INSTANCE.episode + 1) + "-" + ((level.levelID - 1) % Level.LEVELS_ONEPISODE + 1);
		// Centres the label horizontally on the view, measured with the same paint used for its
		// shadow.
		final float epX = (getWidth() - paintTextBlackBig.measureText(epl)) / 2;
		canvas.drawText(epl, epX + tsSmall / 10, eplY + tsSmall / 10, paintTextBlackBig);
		canvas.drawText(epl, epX, eplY, paintTextWhiteBig);

		canvas.drawText(LEVEL_COMPLETE, lcX, lcY, paintTextBlackWBig);

		// starsCount 1 to 3 picks starBars[0] to starBars[2]; 0 or any other value draws no bar.
		if (starsCount > 0 && starsCount < 4) {
			canvas.drawBitmap(starBars[starsCount - 1], starsX, starsY, null);
		}

		// Without this reset the rows would move further down on every frame, because dtawKeyVal
		// keeps adding ystep.
		kvY = startKVY;
		// Rows follow the order of texts built in init: score, best, time, slashes, area, money.
		dtawKeyVal(canvas, texts[0], score);
		dtawKeyVal(canvas, texts[1], bestScore);
		dtawKeyVal(canvas, texts[2], time);
		dtawKeyVal(canvas, texts[3], cuts);
		dtawKeyVal(canvas, texts[4], aria);
		dtawKeyVal(canvas, texts[5], gold);
	}

	private void init() {
		if (!inited) {
			// Set before the work so that a redraw during init cannot start it again.
			inited = true;

			// Every other size and position below is derived from this bitmap's width and height.
			regButt = Utils.getScaledByHeightBitmap(0.2f, R.drawable.big_but, this);
			activeButt = Utils.getScaledByHeightBitmap(0.2f, R.drawable.big_but_active, this);

			activeBuy = Utils.getScaledBitmap(R.drawable.mini_but_activ, regButt.getWidth(), regButt.getHeight() / 2.5f);
			regBuy = Utils.getScaledBitmap(R.drawable.mini_but, regButt.getWidth(), regButt.getHeight() / 2.5f);
			// XP is the horizontal gap between buttons, a quarter of a button width.
			final int XP = regButt.getWidth() / 4;

			// The wide bar is two buttons plus one gap wide, so it spans the levels and retry
			// columns.
			activeSkip = Utils.getScaledBitmap(R.drawable.smal_but_active, regButt.getWidth() * 2 + XP, regButt.getHeight() / 2.5f);
			regSkip = Utils.getScaledBitmap(R.drawable.smal_but, regButt.getWidth() * 2 + XP, regButt.getHeight() / 2.5f);

			int startX;
			float startY;
			if (notloaded) {
				// The row of three buttons is centred horizontally, leaving a third of a button
				// height below it; e.g. width 800, button width 100, XP 25 gives Level 225–325,
				// Retry 350–450, Next 475–575.
				startX = (getWidth() - (regButt.getWidth() * 3 + XP * 2)) / 2;
				startY = getHeight() - regButt.getHeight() * 4f / 3f;

				rLevel = new RectF(startX, startY, startX + regButt.getWidth(), startY + regButt.getHeight());
				startX += regButt.getWidth() + XP;

				rRetry = new RectF(startX, startY, startX + regButt.getWidth(), startY + regButt.getHeight());
				startX += regButt.getWidth() + XP;

				rNextLevel = new RectF(startX, startY, startX + regButt.getWidth(), startY + regButt.getHeight());

				// startX is reused as the y of the bar row, which sits one and a third bar heights
				// above the buttons; the cast truncates it to an int.
				startX = (int) (rLevel.top - regSkip.getHeight() * 4f / 3f);
				// The leaderboard bar spans from the levels button's left edge to the retry
				// button's right edge; the shop bar lines up with the next button.
				rLeaderBoards = new RectF(rLevel.left, startX, rRetry.right, startX + regSkip.getHeight());

				rBuy = new RectF(rNextLevel.left, startX, rNextLevel.right, startX + regSkip.getHeight());
			}

			final float rSize = regButt.getWidth() * 2 / 3.5f;
			final float rSizeY = regButt.getHeight() / 2.5f;
			resumeBmp = Utils.getScaledBitmap(R.drawable.resume96, rSize, rSizeY);
			if (notloaded) {
				// Each icon is centred horizontally in its button; the larger vertical divisor
				// lifts it above centre to leave room for the label.
				resumeBmpX = rNextLevel.left + (regButt.getWidth() - rSize) / 2;
				resumeBmpY = rNextLevel.top + (regButt.getHeight() - rSizeY) / 2.3f;
			}

			final float rSizeIR = regButt.getWidth() / 2;
			retryBmp = Utils.getScaledBitmap(R.drawable.retry, rSizeIR, rSizeIR);
			if (notloaded) {
				retryBmpX = rRetry.left + (regButt.getWidth() - rSizeIR) / 2;
				retryBmpY = rRetry.top + (regButt.getHeight() - rSizeIR) / 2.75f;
			}

			final float lrSize = regButt.getWidth() / 2.25f;
			final float lrSizeY = regButt.getHeight() / 2f;
			levelsBmp = Utils.getScaledBitmap(R.drawable.levels, lrSize, lrSizeY);
			if (notloaded) {
				levelsBmpX = rLevel.left + (regButt.getWidth() - lrSize) / 2;
				levelsBmpY = rLevel.top + (regButt.getHeight() - lrSizeY) / 2.45f;

				lev_ret_res_texts = new String[] { getResources().getString(R.string.LEVELS), getResources().getString(R.string.RETRY),
						getResources().getString(R.string.NEXT) };

				offsets = new float[lev_ret_res_texts.length];
				// SP is the side inset for button labels, a sixth of a button width, so labels get
				// the button width minus 2·SP.
				SP = rNextLevel.width() / 6f;
				paintTextWhiteSmall = new Paint();
				paintTextWhiteSmall.setTypeface(Utils.getC1Font());
				paintTextWhiteSmall.setColor(Color.WHITE);
			}
			// Runs on every init because rSizeY is local; offsets is passed in here and later
			// added to each label's x in onDraw.
			tsSmall = Utils.getTextSize(regButt.getWidth() - 2 * SP, rSizeY / 2.5f, paintTextWhiteSmall, lev_ret_res_texts, offsets);

			if (notloaded) {
				paintTextWhiteSmall.setTextSize(tsSmall);

				paintTextBlackSmall = new Paint();
				paintTextBlackSmall.setTypeface(Utils.getC1Font());
				paintTextBlackSmall.setTextSize(tsSmall);
				paintTextBlackSmall.setColor(Color.BLACK);
			}
			final float mBS = regBuy.getHeight() / 1.7f;
			buyBmp = Utils.getScaledBitmap(R.drawable.shop_icon, mBS, mBS);
			leaderBmp = Utils.getScaledBitmap(R.drawable.ofeint_small, mBS, mBS);

			if (notloaded) {
				// The shop icon's left edge sits 1.3 icon widths in from the bar's right edge,
				// which leaves 0.3 icon widths of margin.
				buyBmpX = rBuy.right - 1.3f * mBS;
				buyBmpY = rBuy.top + (regBuy.getHeight() * 0.95f - mBS) / 2;

				paintTextWhiteMedium = new Paint();
				paintTextWhiteMedium.setTypeface(Utils.getC1Font());
				paintTextWhiteMedium.setColor(Color.parseColor("#ffe975"));
				SHOP = getResources().getString(R.string.SHOP);
				// SHOP must fit between the bar's left inset and the icon, within half the bar
				// height.
				final float tsMedium = Utils.getTextSize(buyBmpX - rBuy.left - SP, rBuy.height() / 2, paintTextWhiteMedium, SHOP);
				// The baseline sits at the bar's vertical centre plus a third of the text size,
				// which roughly centres the text.
				buyTextY = rBuy.bottom - rBuy.height() / 2 + tsMedium / 3;
				paintTextWhiteMedium.setTextSize(tsMedium);

				paintTextBlackMedium = new Paint();
				paintTextBlackMedium.setTypeface(Utils.getC1Font());
				paintTextBlackMedium.setTextSize(tsMedium);
				paintTextBlackMedium.setColor(Color.BLACK);

				paintTextYellowBig = new Paint();
				paintTextYellowBig.setTypeface(Utils.getC1Font());
				paintTextYellowBig.setColor(Color.parseColor("#ffe975"));
				LEADER_BOARD = getResources().getString(R.string.LEADER_BOARD);
				// The leaderboard label may use three fifths of the bar width, leaving room for
				// the icon.
				final float tsBig = Utils.getTextSize((rLeaderBoards.width()) * 3f / 5f, rLeaderBoards.height() / 2.2f, paintTextYellowBig, LEADER_BOARD);
				leaderBoardTextY = rLeaderBoards.bottom - rLeaderBoards.height() / 2 + tsBig / 3;

				paintTextYellowBig.setTextSize(tsBig);

				paintTextBlackBig = new Paint();
				paintTextBlackBig.setTypeface(Utils.getC1Font());
				paintTextBlackBig.setTextSize(tsBig);
				paintTextBlackBig.setColor(Color.BLACK);

				// A white copy of the big yellow paint, used for the episode label and to measure
				// and place LEVEL_COMPLETE.
				paintTextWhiteBig = new Paint(paintTextYellowBig);
				paintTextWhiteBig.setColor(Color.WHITE);

				// The result window's top is four fifths of a button height from the view's top.
				resY = regButt.getHeight() * 4f / 5f;
			}

			// The window fills the space down to the leaderboard bar, minus a gap of one fifth of
			// a button height; e.g. bar top 600, resY 80, button height 100 gives 500.
			final float regH = rLeaderBoards.top - resY - regButt.getHeight() / 5;

			// The window is as wide as the three-button row, from Level's left edge to Next's
			// right edge.
			resultWindow = Utils.getScaledBitmap(R.drawable.iner_back, rNextLevel.right - rLevel.left, regH);
			if (notloaded) {
				resX = (getWidth() - resultWindow.getWidth()) / 2;

				leaderBmpX = rLeaderBoards.right - 1.3f * mBS;
				leaderBmpY = rLeaderBoards.top + (regBuy.getHeight() * 0.95f - mBS) / 2;

				LEVEL_COMPLETE = getResources().getString(R.string.LEVEL_COMPLETE);
				lcX = (getWidth() - paintTextWhiteBig.measureText(LEVEL_COMPLETE)) / 2f;
				// LEVEL_COMPLETE sits just above the window, and the episode label sits 1.5 text
				// sizes above that.
				lcY = resY - paintTextWhiteBig.getTextSize() / 1.7f;
				eplY = lcY - paintTextWhiteBig.getTextSize() * 1.5f;
				paintTextBlackWBig = new Paint(paintTextBlackBig);
				paintTextBlackWBig.setColor(Color.parseColor("#153b48"));
			}

			starBars = new Bitmap[] { Utils.getScaledBitmap(0.25f, R.drawable.niz1, this), Utils.getScaledBitmap(0.25f, R.drawable.niz2, this),
					Utils.getScaledBitmap(0.25f, R.drawable.niz3, this) };
			if (notloaded) {
				starsX = (getWidth() - starBars[0].getWidth()) / 2;
				starsY = resY + starBars[0].getHeight() / 2;

				texts = new String[] { getResources().getString(R.string.SCORE), getResources().getString(R.string.HIGHEST_SCORE),
						getResources().getString(R.string.TIME), getResources().getString(R.string.SLASHES), getResources().getString(R.string.AREA_LEFT),
						getResources().getString(R.string.MONEY) };

				keyPaint = new Paint(paintTextYellowBig);
				// Key labels must fit a third of the window width, and all six rows share half the
				// window height.
				final float textSize = Utils.getTextSize(resultWindow.getWidth() / 3, resultWindow.getHeight() / 2 / texts.length, keyPaint, texts, null);
				ystep = textSize * 1.5f;

				keyPaint.setTextSize(textSize);

				valPaint = new Paint(keyPaint);

				valPaint.setColor(Color.WHITE);
				valPaint.setAlpha(255);
				keyPaint.setAlpha(255);
				// Keys start an eighth of the way into the window and values two thirds of the way
				// in.
				keyX = resX + resultWindow.getWidth() / 8;
				valX = resX + resultWindow.getWidth() * 2f / 3f;

				// The rows begin 2.5 star-bar heights below the star bar's top.
				startKVY = starsY + starBars[0].getHeight() * 2.5f;
			}

			// From now on, a re-init after destroy only recreates bitmaps and keeps the layout.
			notloaded = false;
		}
	}

	/**
	 * Converts every drawn value to text; area is truncated, so 42.7 becomes "42%", and time is
	 * shown as the raw long. invalidate then triggers a redraw with the new values.
	 */
	public void setResult(final int level, final int starsCount, final int score, final int bestScore, final int totalScore, final float aria,
			final long time, final int cuts, final int gold, final int bonus1, final int bonus2, final int bonus3) {
		this.starsCount = starsCount;
		this.level = level;
		this.stars = String.valueOf(starsCount);
		this.score = String.valueOf(score);
		this.bestScore = String.valueOf(bestScore);
		this.totalScore = totalScore;
		this.aria = (int) aria + "%";

		this.time = String.valueOf(time);
		this.cuts = String.valueOf(cuts);

		this.bonus1 = bonus1;
		this.bonus2 = bonus2;
		this.bonus3 = bonus3;

		this.gold = String.valueOf(gold);

		invalidate();
	}

	@Override
	public void destroy() {
		// Before the first init there are no bitmaps to free, and starBars is still null.
		if (!inited) {
			return;
		}
		Utils.dbmp(resultWindow);
		resultWindow = null;
		Utils.dbmp(regButt);
		regButt = null;

		Utils.dbmp(activeButt);
		activeButt = null;

		Utils.dbmp(regSkip);
		regSkip = null;

		Utils.dbmp(activeSkip);
		activeSkip = null;

		Utils.dbmp(activeBuy);
		activeBuy = null;

		Utils.dbmp(regBuy);
		regBuy = null;

		Utils.dbmp(resumeBmp);
		resumeBmp = null;

		Utils.dbmp(retryBmp);
		retryBmp = null;

		Utils.dbmp(levelsBmp);
		levelsBmp = null;

		Utils.dbmp(buyBmp);
		buyBmp = null;

		Utils.dbmp(leaderBmp);
		leaderBmp = null;

		// bmp only aliases the bitmaps freed above, so it is just cleared.
		bmp = null;

		for (int i = 0; i < starBars.length; i++) {
			Utils.dbmp(starBars[i]);
			starBars[i] = null;
		}
		// Clearing this makes the next onDraw call init and rebuild the bitmaps.
		inited = false;
	}

	/**
	 * Pressed state of the leaderboard bar, set and used like the other is*Active flags.
	 */
	private boolean isrLeaderBoardsActive;

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// On press, every button under the point is marked active and plays a click; returning
		// true keeps this view receiving the rest of the gesture.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (rLevel.contains(event.getX(), event.getY())) {
				isLevelActive = true;
				SoundManager.i().pClick();
			}

			if (rRetry.contains(event.getX(), event.getY())) {
				isRetryActive = true;
				SoundManager.i().pClick();
			}

			if (rNextLevel.contains(event.getX(), event.getY())) {
				isNextLevelActive = true;
				SoundManager.i().pClick();
			}

			if (rLeaderBoards.contains(event.getX(), event.getY())) {
				isrLeaderBoardsActive = true;
				SoundManager.i().pClick();
			}

			if (rBuy.contains(event.getX(), event.getY())) {
				isBuyActive = true;
				SoundManager.i().pClick();
			}

			invalidate();
		} else {
			if (event.getAction() == MotionEvent.ACTION_UP) {

				// A button acts only if it was pressed on ACTION_DOWN and the release is still
				// inside it, so sliding off a button cancels it.
				if (rLevel.contains(event.getX(), event.getY()) && isLevelActive) {
					ZGameActivity.INSTANCE.finish();
				}

				if (rRetry.contains(event.getX(), event.getY()) && isRetryActive) {
					// The dialog is dismissed before the retry or next level starts.
					FrameSuccessDialog.INSTANCE.dismiss();
					FigureView.INSTANCE.retry();
				}

				if (rNextLevel.contains(event.getX(), event.getY()) && isNextLevelActive) {
					FrameSuccessDialog.INSTANCE.dismiss();
					FigureView.INSTANCE.nextLevel();
				}

				if (rLeaderBoards.contains(event.getX(), event.getY()) && isrLeaderBoardsActive) {
					ZGameActivity.INSTANCE.leaderBoard();
				}

				if (rBuy.contains(event.getX(), event.getY()) && isBuyActive) {
					ZGameActivity.INSTANCE.goToShop(FrameBuyGoldDialog.SRC_SUCCESS);
					FrameSuccessDialog.INSTANCE.dismiss();
				}

				// All press flags are cleared on every release, whether or not a button acted.
				isBuyActive = isrLeaderBoardsActive = isNextLevelActive = isRetryActive = isLevelActive = false;
				invalidate();
			}
			// Events other than press and release, such as moves, go to the View implementation.
			return super.onTouchEvent(event);
		}
		return true;
	}
}
