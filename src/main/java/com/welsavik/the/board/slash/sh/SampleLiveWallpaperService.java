/*
 * Shows a live wallpaper made of one static bitmap stretched to the screen size. The service's
 * onCreate stores the display size before any engine is made. Each engine decodes and scales the
 * drawable once in its constructor and redraws it whenever the wallpaper offsets change.
 */
package com.welsavik.the.board.slash.sh;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

@SuppressLint("NewApi")
public class SampleLiveWallpaperService extends WallpaperService {

	private int dstWidth;
	private int dstHeight;

	public SampleLiveWallpaperService() {
	}

	// Called on Service onCreate
	@SuppressLint("NewApi")
	@Override
	public void onCreate() {
		super.onCreate();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Stored in fields because each engine constructor reads them, and engines are created
		// after the service's onCreate.
		dstWidth = metrics.widthPixels;
		dstHeight = metrics.heightPixels;
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		// Each request gets a new engine, and each engine decodes its own copy of the bitmap.
		return new CercleEngine();
	}

	class CercleEngine extends Engine {
		public Bitmap image1;

		@SuppressLint("NewApi")
		CercleEngine() {
			image1 = BitmapFactory.decodeResource(getResources(),
					R.drawable.b2);
			// Stretches to the full pixel size without keeping the aspect ratio, with filtering
			// on; the unscaled decode is replaced.
			image1 = Bitmap.createScaledBitmap(image1, dstWidth, dstHeight, true);
		}

		@SuppressLint("NewApi")
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);

		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Redraws only when the offsets change, and the image is always drawn at 0,0 whatever
			// the offsets are.
			drawFrame();
		}

		@SuppressLint("NewApi")
		void drawFrame() {
			final SurfaceHolder holder = getSurfaceHolder();
			Canvas c = null;
			try {
				// lockCanvas can return null when the surface is not ready, hence the null checks.
				c = holder.lockCanvas();
				if (c != null) {
					c.drawBitmap(image1, 0, 0, null);
				}
			} finally {
				// Releases only a canvas that was obtained, and does so in finally so that a
				// drawing exception still posts and frees the surface.
				if (c != null)
					holder.unlockCanvasAndPost(c);
			}
		}
	}

}
