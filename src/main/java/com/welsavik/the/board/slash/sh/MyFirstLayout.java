/*
 * Draws an animated menu of five round buttons (start, settings, score, more, help) under a title
 * bitmap, each button being a rotating back layer with a normal or pressed face drawn on top.
 * init() scales the bitmaps and works out resting positions once the view has a size.
 * AnimatinHandler ticks every 30 ms, swaying each button around its resting spot with sine offsets
 * and turning its back layer. onMyDraw paints from that shared state. A touch marks a button
 * active on ACTION_DOWN; a matching ACTION_UP plays a click and runs the button's action after
 * PRESS_DELLAY, and destroy() releases the bitmaps so the next draw rebuilds them.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.Toast;

import com.openfeint.api.ui.Dashboard;

public class MyFirstLayout extends MyView2 implements OnDestoyListener{
	
	
	/**
	 * Runs only until inited is set and needs getWidth/getHeight, so it is called from onMyDraw,
	 * where the size is known. Each array holds the normal face, the pressed face and the rotating
	 * back layer, in that order, each scaled as a fraction of the view width. The fields with an s
	 * prefix keep the resting positions that the animation offsets from.
	 */
	public void init(){
		if(!inited){
			inited = true;
			start = new Bitmap[]{
					Utils.getScaledByWidthBitmap(0.45f, R.drawable.s_start, this),
					Utils.getScaledByWidthBitmap(0.45f, R.drawable.s_start_active, this),
					Utils.getScaledByWidthBitmap(0.34f, R.drawable.s_m4, this)
					};
			settings = new Bitmap[]{
					Utils.getScaledByWidthBitmap(0.38f, R.drawable.s_settings, this),
					Utils.getScaledByWidthBitmap(0.38f, R.drawable.s_settings_active, this),
					Utils.getScaledByWidthBitmap(0.25f, R.drawable.s_m3, this)
					};
			score = new Bitmap[]{
					Utils.getScaledByWidthBitmap(0.33f, R.drawable.s_score, this),
					Utils.getScaledByWidthBitmap(0.33f, R.drawable.s_score_active, this),
					Utils.getScaledByWidthBitmap(0.20f, R.drawable.openfeint_big, this)
					};
			more = new Bitmap[]{
					Utils.getScaledByWidthBitmap(0.33f, R.drawable.s_more, this),
					Utils.getScaledByWidthBitmap(0.33f, R.drawable.s_more_active, this),
					Utils.getScaledByWidthBitmap(0.28f, R.drawable.s_m1, this)
					};
			help = new Bitmap[]{
					Utils.getScaledByWidthBitmap(0.33f, R.drawable.sharik_help, this),
					Utils.getScaledByWidthBitmap(0.33f, R.drawable.sharik_help_active, this),
					Utils.getScaledByWidthBitmap(0.28f, R.drawable.s_m2, this)
					};
			title = Utils.getScaledByWidthBitmap(0.95f, R.drawable.logo, this);
			
			// Places more near the top-right corner: on a 480 px wide view with a 158 px face, x =
			// 480 - 165.9 = 314.1, with a top margin of 5% of the face height.
			smoreX = moreX = getWidth() - more[0].getWidth() * 1.05f;
			smoreY = moreY = more[0].getHeight() * 0.05f;
			
			// The x position of start is taken from a third of the score face's width, not from
			// start's own width.
			sStartX = startX = score[0].getWidth() / 3;
			sStartY = startY = getHeight() / 2.5f;
			
			sHelpX = helpX = getWidth() - help[0].getWidth() * 1.1f;
			sHelpY = helpY = getHeight() / 2.5f;
			
			sSettingsX = settingsX = getWidth() - settings[0].getWidth() * 1.1f;
			sSettingsY = settingsY = getHeight() - settings[0].getHeight() * 1.3f;
			
			sScoreX = scoreX = score[0].getWidth() / 4;
			sScoreY = scoreY = getHeight() - score[0].getHeight() * 1.1f;
			
			// These offsets place the smaller back layer inside its face. A divisor of 2 centres
			// it and the other divisors shift it; for example, faces 216 and 163 px wide give (216
			// - 163) / 1.7 ≈ 31.2 px.
			offsetM4x = (start[0].getWidth() - start[2].getWidth()) / 1.7f;
			offsetM4y = (start[0].getHeight() - start[2].getHeight()) / 2.2f;
			
			offsetM3x = (settings[0].getWidth() - settings[2].getWidth()) / 2;
			offsetM3y = (settings[0].getHeight() - settings[2].getHeight()) / 2.2f;
			
			offsetM2x = (score[0].getWidth() - score[2].getWidth()) / 2;
			offsetM2y = (score[0].getHeight() - score[2].getHeight()) / 2.2f;
			
			offsetM1x = (more[0].getWidth() - more[2].getWidth()) / 2;
			offsetM1y = (more[0].getHeight() - more[2].getHeight()) / 2.2f;
			
			offsetM5x = (help[0].getWidth() - help[2].getWidth()) / 2;
			offsetM5y = (help[0].getHeight() - help[2].getHeight()) / 2.2f;
			
			titleY = moreY + more[0].getHeight() * 0.8f;
			titleX = (getWidth() - title.getWidth()) / 2;
			
			viewWidth = getWidth();
			viewHeight = getHeight();
			
			// Each hit-test radius is half the face width, with a divisor of 2.1 for start.
			// onMyTouchEvent adds the same radius to both x and y to find the centre, so every
			// face is treated as square.
			startR = start[0].getWidth() / 2.1f;
			settingsR = settings[0].getWidth() / 2;
			scoreRadius = score[0].getWidth() / 2;
			helpR = help[0].getWidth() / 2;
			moreR = more[0].getWidth() / 2;
			
			// Sets the sway amplitude to one twentieth of the width, truncated by int division; a
			// 480 px view gives 24 px.
			moveDistance = getWidth() / 20;
			matrix = new Matrix();
			
			// These half-widths are the rotation pivots in onMyDraw and are used for both axes, so
			// a back layer turns about its centre only if it is square.
			mWidth = more[2].getWidth() / 2;
			m2Width = score[2].getWidth() / 2;
			m3Width = settings[2].getWidth() / 2;
			m4Width = start[2].getWidth() / 2;
			m5Width = help[2].getWidth() / 2;
		}
	}
	
	/**
	 * True while a delayed button action is pending; it blocks further ACTION_UP actions until
	 * that Runnable clears it.
	 */
	protected boolean clicking;

	/**
	 * Repeat calls while the loop is already running are ignored by AnimatinHandler.start.
	 */
	public void startAnime(){
		animatinHandler.start();
	}
	
	public void stopAnime(){
		animatinHandler.stop();
	}
	
	/**
	 * Rotation angles in degrees change by a fixed step each tick and are never wrapped;
	 * Matrix.postRotate accepts any value.
	 */
	public float helpAngle;
	private float scoreAngle;
	private float moreAngle;
	private float settingsAngle;
	private float startAngle;
	
	private int offsetM5x;
	private float offsetM5y;
	
	private float offsetM4x;
	private float offsetM4y;
	
	private float offsetM1x;
	private float offsetM1y;
	
	private float offsetM2x;
	private float offsetM2y;
	
	private float offsetM3x;
	private float offsetM3y;
	
	private float mWidth;
	private float m2Width;
	private float m3Width;
	private float m4Width;
	private int m5Width;
	
	
	
	/**
	 * Fields without the s prefix hold the current animated positions and are read by both drawing
	 * and hit testing, so touch targets move with the buttons.
	 */
	private float moreX, moreY, sScoreY, scoreY, sScoreX, scoreX, helpX, helpY, smoreX, smoreY, sHelpX, sHelpY;
	private float startX, startY, sStartX, sStartY;
	private float settingsX, settingsY, sSettingsX, sSettingsY;
	private float scoreRadius;
	
	private int viewWidth, viewHeight;
	
	private AnimatinHandler animatinHandler;
	private int moveDistance;
	private float startR;
	private float settingsR;
	private boolean moreActive, startActive, settingsActive, scoreActive, helpActive;
	private Bitmap [] start, settings, score, more, help;
	private Bitmap title;
	private int titleX;
	private float titleY;
	private boolean inited;
	
	/**
	 * Registers with DefaultActivity.CONTEXT so that destroy() is called later. Both handlers are
	 * created with no Looper argument, so they bind to the constructing thread and their posted
	 * work runs there.
	 */
	public MyFirstLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		tmpPaint = new Paint();
		tmpPaint.setStyle(Paint.Style.FILL);
		handler = new Handler();
		animatinHandler = new AnimatinHandler();
	}
	
	private Handler handler;
	private Paint tmpPaint;

	/**
	 * Every button repeats the same steps: reset the shared matrix, rotate the back layer about
	 * its pivot, translate it to the current position plus its offset, then draw face 1 if the
	 * button is active, else face 0. The drawing order decides overlap, so help covers the earlier
	 * buttons.
	 */
	@Override
	protected void onMyDraw(Canvas canvas) {
		init();
		canvas.drawBitmap(title, titleX, titleY, null);
		int i;
		
		matrix.reset();
		matrix.postRotate(startAngle, m4Width, m4Width);
		matrix.postTranslate(startX + offsetM4x, startY + offsetM4y);
		canvas.drawBitmap(start[2], matrix, null);
		if(startActive) i = 1; else i = 0;
		canvas.drawBitmap(start[i], startX, startY, null);
		
		matrix.reset();
		matrix.postRotate(settingsAngle, m3Width, m3Width);
		matrix.postTranslate(settingsX + offsetM3x, settingsY + offsetM3y);
		canvas.drawBitmap(settings[2], matrix, null);
		if(settingsActive) i = 1; else i = 0;
		canvas.drawBitmap(settings[i], settingsX, settingsY, null);
		
		matrix.reset();
		matrix.postRotate(scoreAngle, m2Width, m2Width);
		matrix.postTranslate(scoreX + offsetM2x, scoreY + offsetM2y);
		canvas.drawBitmap(score[2], matrix, null);
		if(scoreActive) i = 1; else i = 0;
		canvas.drawBitmap(score[i], scoreX, scoreY, null);
		
		matrix.reset();
		matrix.postRotate(moreAngle, mWidth, mWidth);
		matrix.postTranslate(moreX + offsetM1x, moreY + offsetM1y);
		canvas.drawBitmap(more[2], matrix, null);
		if(moreActive) i = 1; else i = 0;
		canvas.drawBitmap(more[i], moreX, moreY, null);
		
		matrix.reset();
		matrix.postRotate(helpAngle, m5Width, m5Width);
		matrix.postTranslate(helpX + offsetM5x, helpY + offsetM5y);
		canvas.drawBitmap(help[2], matrix, null);
		if(helpActive) i = 1; else i = 0;
		canvas.drawBitmap(help[i], helpX, helpY, null);
	}
	
	private int helpR;
	private float moreR;
	private Matrix matrix;

	private long lastPressed;
	private static final long PRESS_DELLAY = 500;
	
	/**
	 * On ACTION_DOWN the first circle containing the point is marked active, tested in the order
	 * start, settings, score, more, help, and the event returns without reaching super. A DOWN
	 * that hits no circle and every other event fall through to super.onTouchEvent.
	 */
	@Override
	public boolean onMyTouchEvent(MotionEvent event) {
		boolean ret = true;
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			float x = event.getX(), y = event.getY();
			// The centre is the face's top-left corner plus the radius, and the result of
			// Figure.dist2 is compared with the radius squared.
			if(Figure.dist2(startX + startR, startY + startR, x, y) < startR * startR){
				startActive = true;
				invalidate();
				return ret;
			}
			if(Figure.dist2(settingsX + settingsR, settingsY + settingsR, x, y) < settingsR * settingsR){
				settingsActive = true;
				invalidate();
				return ret;
			}
			if(Figure.dist2(scoreX + scoreRadius, scoreY + scoreRadius, x, y) < scoreRadius * scoreRadius){
				scoreActive = true;
				invalidate();
				return ret;
			}
			if(Figure.dist2(moreX + moreR, moreY + moreR, x, y) < moreR * moreR){
				moreActive = true;
				invalidate();
				return ret;
			}
			if(Figure.dist2(helpX + helpR, helpY + helpR, x, y) < helpR * helpR){
				helpActive = true;
				invalidate();
				return ret;
			}
		}
		// Actions run only when none is pending and more than 1000 ms have passed since the last
		// accepted release. For example, a second release 800 ms after the first skips this branch
		// and only clears the flags below.
		if(!clicking && event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - lastPressed > 1000){
			lastPressed = System.currentTimeMillis();
			float x = event.getX(), y = event.getY();
			// A button fires only if the release lands in its circle and the press also started on
			// it, so sliding onto a button does not trigger it.
			if(Figure.dist2(startX + startR, startY + startR, x, y) < startR * startR && startActive){
				clicking = true;
				SoundManager.i().pClick();
				// The action runs after PRESS_DELLAY (500 ms) on the view's handler, and clicking
				// stays true until the action has finished.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						FirstActivity.INSTANCE.start();
						clicking = false;
					}
				}, PRESS_DELLAY);
			}
			if(Figure.dist2(settingsX + settingsR, settingsY + settingsR, x, y) < settingsR * settingsR && settingsActive){
				clicking = true;
				SoundManager.i().pClick();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						FirstActivity.INSTANCE.settings();
						clicking = false;
					}
				}, PRESS_DELLAY);
			}
			if(Figure.dist2(scoreX + scoreRadius, scoreY + scoreRadius, x, y) < scoreRadius * scoreRadius && scoreActive){
				clicking = true;
				SoundManager.i().pClick();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Opens the leaderboard only when OpenFeintWraper reports that it is
						// enabled; otherwise it shows a short toast.
						if (OpenFeintWraper.isEnabled())
							Dashboard.openLeaderboard(ScoreBoardManager.LEADERBOARD_HIGH_SCORES_ID);
						else
							Toast.makeText(MyFirstLayout.this.getContext(), "Openfeint server unreachable. Check your internet connection.", Toast.LENGTH_SHORT).show();
						clicking = false;
					}
				}, PRESS_DELLAY);
			}
			if(Figure.dist2(moreX + moreR, moreY + moreR, x, y) < moreR * moreR && moreActive){
				clicking = true;
				SoundManager.i().pClick();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						FirstActivity.INSTANCE.more();
						clicking = false;
					}
				}, PRESS_DELLAY);
			}
			if(Figure.dist2(helpX + helpR, helpY + helpR, x, y) < helpR * helpR && helpActive){
				clicking = true;
				SoundManager.i().pClick();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						FirstActivity.INSTANCE.howTo();
						clicking = false;
					}
				}, PRESS_DELLAY);
			}
			// After any accepted release, all pressed faces are cleared and the view redrawn,
			// whether or not an action was scheduled.
			helpActive = moreActive = scoreActive = settingsActive = startActive = false;
			invalidate();
		} else if(event.getAction() == MotionEvent.ACTION_UP){
			helpActive = moreActive = scoreActive = settingsActive = startActive = false;
			invalidate();
		}
		// Each ACTION_UP, and each event not consumed on DOWN, returns the base view's result.
		ret = super.onTouchEvent(event);
		return ret;
	}

	/**
	 * Returns early if the bitmaps were never built. Otherwise each bitmap goes to Utils.dbmp and
	 * its slot is nulled, and clearing inited makes the next onMyDraw call init again.
	 */
	@Override
	public void destroy() {
		if(!inited) return;
		for(int i = 0; i < start.length; i++){
			Utils.dbmp(start[i]);
			start[i] = null;
		}
		for(int i = 0; i < settings.length; i++){
			Utils.dbmp(settings[i]);
			settings[i] = null;
		}
		for(int i = 0; i < score.length; i++){
			Utils.dbmp(score[i]);
			score[i] = null;
		}
		for(int i = 0; i < more.length; i++){
			Utils.dbmp(more[i]);
			more[i] = null;
		}
		for(int i = 0; i < help.length; i++){
			Utils.dbmp(help[i]);
			help[i] = null;
		}
		Utils.dbmp(title);
		title = null;
		inited = false;
	}
	
	/**
	 * A Handler that reposts itself every 30 ms while stoped is false. Each tick advances counter
	 * by 0.1 rad, so one sine cycle takes about 63 ticks, roughly 1.9 s.
	 */
	private class AnimatinHandler extends Handler implements Runnable{

		private boolean stoped = true;
		private float counter = 0;
		
		@Override
		public void run() {
			if(!stoped){
				// Advances the field and copies the new value into a local that every button uses
				// for this tick.
				float counter = this.counter += 0.1f;
				// Start sways ±moveDistance sideways and rises by up to 0.3·moveDistance. With
				// moveDistance 24 and counter π/2, x = sStartX + 24 and y = sStartY - 7.2.
				startX = sStartX + moveDistance * FloatMath.sin(counter);
				startY = sStartY  - moveDistance * Math.abs(FloatMath.sin(counter) * 0.3f);
				startAngle += 0.5f;
				
				// Settings moves mainly up and down by ±0.6·moveDistance, with a small leftward
				// drift out of phase by 1.5 rad.
				settingsX = sSettingsX - moveDistance * 0.45f * Math.abs(FloatMath.sin(counter + 1.5f) * 0.3f);
				settingsY = sSettingsY + moveDistance * 0.6f * FloatMath.sin(counter);
				settingsAngle -= 1f;
				
				// More mirrors start: it moves in the opposite horizontal direction and dips down
				// instead of rising.
				moreX = smoreX - moveDistance * FloatMath.sin(counter);
				moreY = smoreY + moveDistance * Math.abs(FloatMath.sin(counter) * 0.3f);
				moreAngle += 1f;
				
				// Score and help use smaller amplitudes and phase shifts so that they drift out of
				// step with the other buttons.
				scoreX = sScoreX - moveDistance * 0.25f * FloatMath.sin(counter + 2.f);
				scoreY = sScoreY + moveDistance * 0.25f * Math.abs(FloatMath.sin(counter + 42f));
				scoreAngle += 2f;
				
				helpX = sHelpX + moveDistance * 0.23f * FloatMath.sin(counter + 2.f);
				helpY = sHelpY - moveDistance * 0.12f * Math.abs(FloatMath.sin(counter + 42f));
				helpAngle -= 1.5f;
				// Reposts itself only while running; stop() breaks the chain by removing the
				// pending post.
				postDelayed(this, 30);
			}
		}
		
		/**
		 * Setting the flag and also removing callbacks means no queued tick runs after stop.
		 */
		public void stop(){
			this.stoped = true;
			removeCallbacks(this);
		}
		
		/**
		 * Posts only when currently stopped, so two calls cannot start two parallel loops.
		 */
		public void start(){
			if(this.stoped){
				this.stoped = false;
				postDelayed(this, 30);
			}
		}
	}
}
