/*
 * Keeps one decoded Bitmap per resource id in a static cache and hands out MyBitmap wrappers that
 * draw that shared image scaled to their own width and height. Each factory method first fetches
 * the cached bitmap or builds it through Utils, then works out a target size, and
 * createFromExisting turns that size into scale factors and registers the wrapper under its id.
 * The static allBmps sets count the live wrappers for each id, so recycle frees the shared Bitmap
 * once the last wrapper for that id is released.
 */
package com.welsavik.the.board.slash.sh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;

public class MyBitmap {
	/**
	 * Scale factors from the cached bitmap's pixel size to this wrapper's width and height,
	 * applied on each draw.
	 */
	private float sx;
	private float sy;
	/**
	 * Reused on every draw so that no Matrix is allocated per frame.
	 */
	private Matrix matrix;
	private Bitmap bitmap;
	/**
	 * The cache is keyed by resource id only, so the first request for an id decides the pixels,
	 * and later requests at other sizes reuse them and only scale.
	 */
	private static HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
	private static HashMap<Integer, HashSet<MyBitmap>> allBmps = new HashMap<Integer, HashSet<MyBitmap>>();
	private Integer id;
	private int width;
	private int height;
	
	public MyBitmap(int bitmapID, float sx, float sy, int width, int height) {
		super();
		this.sx = sx;
		this.sy = sy;
		this.id = bitmapID;
		this.matrix = new Matrix();
		// Captures whatever is cached for the id at construction, so the cache entry has to exist
		// before this runs.
		this.bitmap = bitmaps.get(this.id);
		this.width = width;
		this.height = height;
	}
	
	public void recycle() {
		HashSet<MyBitmap> l = allBmps.get(id);
		// Clearing the reference after removal means this wrapper cannot draw the Bitmap that may
		// be recycled just below.
		l.remove(this);
		bitmap = null;
		// The shared Bitmap is recycled only when no wrapper for this id is left.
		if (l.size() == 0) {
			allBmps.remove(id);
			Bitmap bmp = bitmaps.remove(id);
			bmp.recycle();
		}
	}
	
	public void draw(Canvas c, float x, float y, Paint p) {
		// The scale is applied before the translation, so x and y are screen coordinates and are
		// not multiplied by sx and sy.
		matrix.reset();
		matrix.postScale(sx, sy);
		matrix.postTranslate(x, y);
		c.drawBitmap(bitmap, matrix, p);
	}
	
	public void draw(Canvas c, Matrix m, Paint p) {
		
	}
	
	private static MyBitmap createFromExisting(int resID, int w, int h) {
		Bitmap b = bitmaps.get(resID);
		// Sizes are turned into scale factors against the cached pixels, for example w=400 against
		// a width of 200 gives sx=2.0.
		MyBitmap res = new MyBitmap(resID, (float)w/b.getWidth(), (float)h/b.getHeight(), w, h);
		HashSet<MyBitmap> l = allBmps.get(resID);
		if (l == null) {
			l = new HashSet<MyBitmap>();
			allBmps.put(resID, l);
		}
		l.add(res);
		
		return res;

	}
	
	public static MyBitmap getScaledBitmap(float scaleWidthPercent, int resID) {
		Bitmap b = bitmaps.get(resID);
		if (b == null) {
			b = Utils.getScaledBitmap(scaleWidthPercent, resID);
			bitmaps.put(resID, b);
		}
		int w = (int)(scaleWidthPercent*Level.DISPLAY_WIDTH);
		// The height keeps the cached aspect ratio with integer math, for example an 800-wide
		// display at 0.5 with a 200x100 bitmap gives w=400 and h=100*400/200=200.
		int h = b.getHeight() * w / b.getWidth();
		
		return createFromExisting(resID, w, h);
	}
	
	public static MyBitmap getScaledBitmap(float scaleWidthPercent, int resID, View v) {
		Bitmap b = bitmaps.get(resID);
		if (b == null) {
			b = Utils.getScaledBitmap(scaleWidthPercent, resID, v);
			bitmaps.put(resID, b);
		}
		int w = (int)(scaleWidthPercent*v.getWidth());
		int h = b.getHeight() * w / b.getWidth();
		
		return createFromExisting(resID, w, h);
	}
	
	public static MyBitmap getScaledBitmap(int resID, View v) {
		Bitmap b = bitmaps.get(resID);
		if (b == null) {
			b = Utils.getScaledBitmap(resID, v);
			bitmaps.put(resID, b);
		}
		// The result fills the view exactly, so the aspect ratio is not kept.
		int w = v.getWidth();
		int h = v.getHeight();
		
		return createFromExisting(resID, w, h);
	}
	
	public static MyBitmap getScaledByHeightBitmap(float scaleHeightPercent, int resID, View v) {
		Bitmap b = bitmaps.get(resID);
		if (b == null) {
			b = Utils.getScaledByHeightBitmap(scaleHeightPercent, resID, v);
			bitmaps.put(resID, b);
		}
		int h = (int)(scaleHeightPercent*v.getHeight());
		int w = b.getWidth() * h / b.getHeight();
		
		return createFromExisting(resID, w, h);
	}
	
	public static MyBitmap getScaledByHeightBitmap(int scalePercent, int resID) {
		Bitmap b = bitmaps.get(resID);
		if (b == null) {
			b = Utils.getScaledByHeightBitmap(scalePercent, resID);
			bitmaps.put(resID, b);
		}
		int h = (int)Level.DISPLAY_HEIGHT;
		int w = (int)Level.DISPLAY_WIDTH;
		
		return createFromExisting(resID, w, h);
	}
	
	public static MyBitmap getScaledByWidthBitmap(float scaleWidthPercent, int resID, View v) {
		Bitmap b = bitmaps.get(resID);
		if (b == null) {
			b = Utils.getScaledByWidthBitmap(scaleWidthPercent, resID, v);
			bitmaps.put(resID, b);
		}
		// The width here comes from the cached bitmap's own width, not from the view.
		int w = (int)(scaleWidthPercent*b.getWidth());
		int h = b.getHeight() * w / b.getWidth();
		
		return createFromExisting(resID, w, h);
	}
	
	public static MyBitmap getScaledBitmap(int resID, float width, float height) {
		// A zero size returns null and touches neither cache.
		if (width == 0.0f || height == 0.0f) {
			return null;
		}
		
		Bitmap b = bitmaps.get(resID);
		if (b == null) {
			b = Utils.getScaledBitmap(resID, width, height);
			bitmaps.put(resID, b);
		}
		
		int w = (int)(width);
		int h = (int)(height);
		
		return createFromExisting(resID, w, h);
	}
	
	public int getWidth() {
		return width;
	}
	
	public int getHeight() {
		return height;
	}
}
