package com.welsavik.the.board.slash.sh;

import static com.welsavik.the.board.slash.sh.ZGameActivityTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsActivityTest {

	@Before
	public void setUp() throws Exception {
		freshSettings();
	}

	/** Bitmaps that a view draws, in order. */
	static List<Bitmap> bitmapsDrawn(View v) {
		final List<Bitmap> drawn = new ArrayList<Bitmap>();
		v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(bitmap);
			}
		});
		return drawn;
	}

	@Test
	public void pagesOfTenLevelsShowNumberAndStarsOrALock() {
		startGame(level(0, 0)).finish();
		SettingsService.i().saveLevelScore(0, 2, 700, 0);
		SettingsService.i().saveUnlockedLevel(1, 0);
		LevelsActivity levels = Robolectric.buildActivity(LevelsActivity.class, new Intent().putExtra("EPISODE", 0)).setup().get();
		Gallery g = (Gallery) levels.findViewById(R.id.gallery);
		assertEquals(3, g.getAdapter().getCount());
		ViewGroup page = (ViewGroup) g.getSelectedView();
		for (int i = 0; i < 10; i++)
			assertNotNull(page.findViewById(i));

		View first = page.findViewById(0), second = page.findViewById(1), locked = page.findViewById(2);
		assertTrue(textsDrawn(first).containsKey("1"));
		List<Bitmap> b = bitmapsDrawn(first);
		assertEquals(4, b.size());
		assertTrue("two stars earned", b.get(1) == b.get(2) && b.get(2) != b.get(3));
		b = bitmapsDrawn(second);
		assertTrue(textsDrawn(second).containsKey("2"));
		assertTrue("none earned", b.get(1) == b.get(2) && b.get(2) == b.get(3));
		assertTrue(textsDrawn(locked).isEmpty());
		assertEquals(1, bitmapsDrawn(locked).size());

		g.setSelection(2);
		idle(100);
		assertTrue(textsDrawn(levels.findViewById(R.id.sceneInfo)).containsKey("Scene 3"));
		assertNotNull(g.getSelectedView().findViewById(29));
	}
}
