/*
 * Turns a swipe into cuts on a FigureView and draws its trail. Each touch is mapped into the
 * figure's coordinates for cutting, while the raw view points are kept for onDraw. setFig must
 * come before the first touch.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

public class QuickTouchView extends TouchView {

	public static QuickTouchView QINSTANCE;

	public boolean firstPointOut;
	private FigureView fig;
	private float startX, startY;
	private ArrayList<float[]> points = new ArrayList<float[]>();

	public QuickTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		QINSTANCE = this;
		setWillNotDraw(false);
	}

	public void setFig(FigureView fig) {
		this.fig = fig;
	}

	// ends the current swipe: called whenever a level is (re)started
	public void clearPoints() {
		points.clear();
		firstPointOut = false;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		super.onTouchEvent(e);
		// Moves the touch from this view's coordinates into the figure's, using the two views'
		// offsets in their parent.
		float x = e.getX() + getLeft() - fig.getLeft();
		float y = e.getY() + getTop() - fig.getTop();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			points.clear();
			startX = x;
			startY = y;
			firstPointOut = !fig.isInFigure(x, y);
			obstacleTouched = false;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE || e.getAction() == MotionEvent.ACTION_UP) {
			// a swipe that began outside the figure cuts each time it is outside again
			if (firstPointOut && fig.cut(startX, startY, x, y) != 1) {
				// When cut returns anything but 1, the next segment starts from this point;
				// otherwise the start stays put and the next move cuts again from it.
				startX = x;
				startY = y;
			}
		}
		if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
			points.clear();
		} else {
			points.add(new float[] { e.getX(), e.getY() });
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);
		for (int i = 1; i < points.size(); i++) {
			float[] p1 = points.get(i - 1);
			float[] p2 = points.get(i);
			drawTP(c, p1[0], p1[1], p2[0], p2[1], !firstPointOut);
		}
	}
}
