/*
 * Draws a result picture of a set of figures, scaled to fit the view while keeping the set's
 * aspect ratio. setFigures stores copies and marks the view uninitialised, and the next onDraw
 * runs init, which moves the copies' points into view space and gives each figure the summed area.
 * Drawing paints every result, marks the smallest-area figure as failed when score is below 5, and
 * draws the area labels last.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class ResDialogFigureView extends View {

	private ArrayList<Figure> figures;
	private boolean initialized;
	private int score;

	public ResDialogFigureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFigures(ArrayList<Figure> figures, int score) {
		// Copies each figure because init rewrites the copied points; the caller's figures keep
		// their coordinates.
		this.figures = new ArrayList<Figure>();
		for (Figure figure : figures) {
			this.figures.add(figure.copy());
		}
		this.score = score;
		// Makes the next draw rerun init so the new copies get scaled.
		initialized = false;
	}

	@Override
	protected void onDraw(Canvas c) {
		super.onDraw(c);

		if (figures != null) {
			// init runs here rather than in setFigures because it needs getWidth and getHeight,
			// which are only meaningful after layout.
			if (!initialized) {
				init();
			}
			float minArea = Float.MAX_VALUE;
			Figure minFig = null;
			for (Figure f : figures) {
				if (f.getArea() < minArea) {
					minArea = f.getArea();
					minFig = f;
				}
				f.drawResult(c);
			}
			// Checked after the loop so minFig is the smallest-area figure of the whole set.
			if (score < 5) {
				minFig.drawFailed(c);
			}
			// A second pass, so the area labels sit on top of every figure and of the failed
			// marking.
			for (Figure f : figures) {
				f.drawArea(c);
			}
		}
	}

	private void init() {
		float minx = Float.MAX_VALUE;
		float miny = Float.MAX_VALUE;
		float maxx = Float.MIN_VALUE;
		float maxy = Float.MIN_VALUE;

		for (Figure f : figures) {
			for (MyPointF p : f.getPoints()) {
				if (p.x < minx) {
					minx = p.x;
				}
				if (p.x > maxx) {
					maxx = p.x;
				}
				if (p.y < miny) {
					miny = p.y;
				}
				if (p.y > maxy) {
					maxy = p.y;
				}
			}
		}

		float wf = maxx - minx;
		float hf = maxy - miny;

		// Width over height of the bounding box; a 200x100 box gives r = 2.
		float r = wf / hf;
		int PADDING = Math.min(getWidth() / 12, getHeight() / 12);

		float width = getWidth() - PADDING * 2;
		float height = getHeight() - PADDING * 2;
		// Fits to height first and falls back to width if that is too wide: in a 600x600 view
		// PADDING is 50, leaving 500x500, so nw = 1000 > 500 becomes nw = 500 and nh = 250.
		float nw = r * height;
		float nh = height;

		if (nw > width) {
			nw = width;
			nh = nw / r;
		}

		// Centres the fitted box; with the numbers above offsetX = 50 and offsetY = 175.
		float offsetX = (getWidth() - nw) / 2;
		float offsetY = (getHeight() - nh) / 2;

		float totalArea = 0;
		for (Figure f : figures) {
			for (MyPointF p : f.getPoints()) {
				p.x = (p.x - minx) / wf * nw + offsetX;
				p.y = (p.y - miny) / hf * nh + offsetY;
			}
			// Refreshes after moving the points so getArea reflects view-space coordinates before
			// it is summed.
			f.refresh();
			totalArea += f.getArea();
		}

		for (Figure f : figures) {
			f.setGroupArea(totalArea);
		}
	}
}
