/*
 * Checks that the live wallpaper engine keeps a screen-sized bitmap and that drawing a frame
 * copies it onto the surface; native graphics mode makes the pixel reads real.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SampleLiveWallpaperServiceTest {

	@Test
	public void theEngineDrawsItsScreenSizedPictureOnTheSurface() throws Exception {
		SampleLiveWallpaperService service = Robolectric.buildService(SampleLiveWallpaperService.class).create().get();
		SampleLiveWallpaperService.CercleEngine engine = (SampleLiveWallpaperService.CercleEngine) service.onCreateEngine();
		DisplayMetrics m = service.getResources().getDisplayMetrics();
		// The engine's picture matches the display metrics in both width and height.
		assertEquals(m.widthPixels, engine.image1.getWidth());
		assertEquals(m.heightPixels, engine.image1.getHeight());
		// Painting the picture a single colour means any pixel of the surface shows whether the
		// picture reached it.
		engine.image1.eraseColor(Color.GREEN);
		Bitmap surface = GameRunner.drawWallpaper(engine, m.widthPixels, m.heightPixels);
		// The bottom-centre pixel is checked, so the picture covers the surface down to its last
		// row.
		assertEquals(Color.GREEN, surface.getPixel(m.widthPixels / 2, m.heightPixels - 1));
	}
}
