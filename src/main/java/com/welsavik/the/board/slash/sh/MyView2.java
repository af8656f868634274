/*
 * onDraw schedules the next frame FRAME_TIME ms later while resumed, so onResume's invalidate
 * starts the loop and onPause ends it after the current frame. The background bitmap is scaled
 * lazily and dropped when the id changes.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Base of the game's full-screen views: draws the background set by setBackGroundID, then
 * onMyDraw, and redraws continuously while resumed. Touches go to onMyTouchEvent.
 */
public abstract class MyView2 extends View implements View.OnTouchListener {
	private static final long FRAME_TIME = 30;
	private int backGroundID;
	private Bitmap backGround;
	private boolean resumed;

	public MyView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(this);
	}

	protected abstract void onMyDraw(Canvas canvas);

	public abstract boolean onMyTouchEvent(MotionEvent event);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return onMyTouchEvent(event);
	}

	public void setBackGroundID(int id) {
		backGroundID = id;
		// The old bitmap goes to Utils.dbmp before the reference is cleared; the next onDraw
		// scales one for the new id.
		Utils.dbmp(backGround);
		backGround = null;
	}

	public void onResume() {
		resumed = true;
		invalidate();
	}

	public void onPause() {
		resumed = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// An id of 0 means no background; scaling waits until the view has a nonzero size.
		if (backGroundID != 0 && getWidth() > 0 && getHeight() > 0) {
			if (backGround == null) {
				backGround = Utils.getScaledBitmap(backGroundID, this);
			}
			canvas.drawBitmap(backGround, 0, 0, null);
		}
		onMyDraw(canvas);
		// At 30 ms per frame this caps redraws near 33 per second.
		if (resumed) {
			postInvalidateDelayed(FRAME_TIME);
		}
	}
}
