/*
 * Shows a cloud-shaped toast placed by top and left margins inside a FrameLayout parent, with text
 * laid out by the inner MyTextView. showToast sets the geometry, background and text, then starts
 * a 500 ms fade-in. When the fade-in ends, the view, acting as its own Runnable, is posted to run
 * after SHOW_TIME. run clears the text, swaps the background and starts a 200 ms fade-out, and the
 * end of the fade-out sets the view to GONE. hide, hideImmediately and hideOnTouch cut this cycle
 * short.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class MyToastView extends LinearLayout implements Animation.AnimationListener, Runnable {
	
	//======================================================
	// Fields
	//======================================================

	private static long SHOW_TIME = 1000;
	
	private MyTextView toastTextView;
	
	private String msg2;
	
	private Handler handler;
	
	private AlphaAnimation fadeIn;
	
	private AlphaAnimation fadeOut;

	private boolean startedHide;

	private boolean isTransparent;

	private boolean hideOnTouch;
	
	//======================================================
	// Constructor
	//======================================================

	public MyToastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		toastTextView = new MyTextView(context);
		
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		toastTextView.setLayoutParams(lp);
		
		msg2 = "Prevd mega tost ot lorem ipsem";
		toastTextView.setText(msg2);
		
		addView(toastTextView);
		
		fadeIn = new AlphaAnimation(0, 1);
		fadeIn.setDuration(500);
		// fillAfter keeps the final alpha once the animation ends.
		fadeIn.setFillAfter(true);
		fadeIn.setAnimationListener(this);
		
		fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(200);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(this);

		handler = new Handler();
	}

	//======================================================
	// Public methods
	//======================================================
	
	public synchronized void showToast(String text, long time, float x, float y, float w, float h, boolean hideOnTouch, boolean isTransparent) {
		this.isTransparent = isTransparent;
		this.hideOnTouch = hideOnTouch;
		
		SHOW_TIME = time;
		
		// Drops any pending hide and running animation, so a new toast restarts the cycle.
		handler.removeCallbacks(this);
		clearAnimation();
		
		setVisibility(VISIBLE);
		
		// The transparent cloud is used only when the current activity is the game activity.
		setBackgroundResource(DefaultActivity.CONTEXT == ZGameActivity.INSTANCE &&
				isTransparent ? R.drawable.cloud_tr : R.drawable.cloud);
		
		startAnimation(fadeIn);
		
		margin = new RectF(x, y, x + w, y + h);
		
		this.w = w;
		this.h = h;
		
		// The text area gets 75% of the width and half of the height; these must be set before
		// setText, which lays the text out from them.
		toastTextView.width = (int)(w * 0.75f);
		toastTextView.height = (int) (h * 0.5f);
		
		setText(text);
		
		setPadding((int)w / 8, (int)h / 4,
				(int)w / 8, (int)h / 4);
		
		// The cast needs the parent to be a FrameLayout; the params are changed in place.
		ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
		((FrameLayout.LayoutParams)lp).gravity = Gravity.TOP;
		lp.width = (int)w;
		lp.height = (int)h;
		lp.setMargins((int)margin.left, (int)margin.top, 0, 0);
	}
	
	public void setText(String msg) {
		toastTextView.setText(msg);
	}

	private RectF margin = new RectF();
	private float w;
	private float h;
	
	@Override
	public void onAnimationEnd(Animation animation) {
		clearAnimation();
		if(animation == fadeIn) {
			// Once fade-in finishes, the toast stays for SHOW_TIME before run starts hiding it.
			handler.postDelayed(this, SHOW_TIME);
		} 
		
		if(animation == fadeOut) {
			// Clearing startedHide lets a later hide call start a fade-out again.
			startedHide = false;
			setVisibility(GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public synchronized void run() {
		if(getVisibility() != GONE) {
			startedHide = true;
			setText("");
			setBackgroundResource(DefaultActivity.CONTEXT == ZGameActivity.INSTANCE &&
					isTransparent ? R.drawable.poup_cloud_tr : R.drawable.poup_cloud);
			startAnimation(fadeOut);
		}
	}
	
	/**
	 * Start hide animation
	 */
	public synchronized void hide() {
		// startedHide stops a second call from restarting a fade-out that is already running.
		if(getVisibility() != GONE &&
				!startedHide) {
			clearAnimation();
			run();
		}
	}
	
	/**
	 * Call hide without animation
	 */
	public synchronized void hideImmediately() {
		if(getVisibility() != GONE) {
			// Removes the posted run so the hidden toast does not start a fade-out later.
			handler.removeCallbacks(this);
			clearAnimation();
			
			startedHide = false;
			
			setVisibility(GONE);
		}
	}
	
	
	/**
	 * For touch event
	 */
	public void hideOnTouch() {
		if(hideOnTouch) {
			hide();
		}
	}
	
	//======================================================
	// Inner & Anonymous classes
	//======================================================

	public static class MyTextView extends View {
		
		/**
		 * Horizontal padding on each side, a fortieth of the display width.
		 */
		private static final float PD = Level.DISPLAY_WIDTH / 40f;
		
		private Paint p;
		
		private String[] texts;
		
		public int width;
		
		public int height;

		private int yp;

		private float stY;

		private float[] offsets;
		
		public MyTextView(Context context) {
			super(context);
			p = new Paint();
			p.setTypeface(Utils.getToolTipFont());
			p.setColor(0xff444444);
			p.setStyle(Paint.Style.FILL);
			p.setAntiAlias(true);
		}
		
		public void setText(String text) {
			texts = text.split("\n");
			
			
			float w = width - PD * 2;
			// Each line gets an equal share of the height (integer division): 4/5 of it caps the
			// text size, and 1/5 becomes the gap yp.
			float maxH = height / texts.length * 4 / 5;
			yp = height / texts.length * 1 / 5;
			
			// Grows the size by 1 from 3 until a line is wider than w or the next size reaches
			// maxH. With maxH 20.5 and nothing too wide, size 20 is set and ts becomes 21, which
			// fails the test, so ts drops to 20. If width fails at size s, ts steps back to s - 1
			// and the paint is set to that last fitting size.
			float ts = 3;
			while(true) {
				p.setTextSize(ts++);
				
				boolean isBigger = true;
				for(int i = 0; i < texts.length; i++) {
					float tw = p.measureText(texts[i]);
					
					if(w < tw) {
						isBigger = false;
						break;
					}
				}
				
				if(!isBigger ||
						!(ts < maxH)) {
					ts--;
					if(!isBigger) p.setTextSize(--ts);
					break;
				}
			}
			
			offsets = new float[texts.length];
			for(int i = 0; i < offsets.length; i++) {
				float tw = p.measureText(texts[i]);
				
				// Centres each line within the padded width.
				offsets[i] = PD + (w - tw) / 2f;
			}
			
			// Centres a block of line-count times text size vertically, without counting the gaps.
			stY = (height - texts.length * ts) / 2;
			
			invalidate();
		}


		@Override
		protected void onDraw(Canvas c) {
			super.onDraw(c);
			// The first baseline is lifted by 1.5 gaps, and each later line moves down one text
			// size plus one gap.
			float y = stY + p.getTextSize() - yp * 1.5f;
			if(texts != null ) {
				for(int i = 0; i < texts.length; i++) {
					c.drawText(texts[i],
							offsets[i],
							y, p);
					y += p.getTextSize() + yp;
				}
			}
		}
	}

	
}
