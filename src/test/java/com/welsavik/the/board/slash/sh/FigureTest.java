/*
 * Tests Figure geometry and animation directly: splitting a square along a line, overlap between
 * shapes, and the timed fall of a cut-off piece. square builds a blue axis-aligned square from its
 * top-left corner and side, with the corners listed clockwise on screen.
 */
package com.welsavik.the.board.slash.sh;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FigureTest {

	static Figure square(float x, float y, float side) {
		return new Figure(Color.BLUE, new MyPointF(x, y), new MyPointF(x + side, y), new MyPointF(x + side, y + side), new MyPointF(x, y + side));
	}

	@Before
	public void setUp() {
		Robolectric.buildActivity(DefaultActivity.class).create();
	}

	@Test
	public void aCutSplitsTheShapeIntoTwoPiecesThatAddUpToIt() {
		Figure whole = square(100, 100, 200);
		// A 200 by 200 square has area 40000, checked to within 1.
		assertEquals(40000, whole.getArea(), 1);
		// One horizontal line at y 170 and one diagonal, each running past the square's edges,
		// from x 50 to 350 and from x 60 to 340.
		float[][] lines = { { 50, 170, 350, 170 }, { 60, 80, 340, 320 } };
		for (float[] l : lines) {
			ArrayList<Figure> pieces = whole.cut(l[0], l[1], l[2], l[3]);
			assertEquals(2, pieces.size());
			assertEquals(whole.getArea(), pieces.get(0).getArea() + pieces.get(1).getArea(), 1);
			assertTrue(pieces.get(0).getArea() > 0 && pieces.get(1).getArea() > 0);
		}
	}

	@Test
	public void intersectsTellsAnOverlappingStoneFromASeparateOne() {
		Figure shape = square(100, 100, 200);
		// The square at 250,250 overlaps the shape's corner between 250 and 300; the one at x 400
		// starts past the shape's right edge at 300.
		assertTrue(square(250, 250, 100).intersects(shape));
		assertFalse(square(400, 100, 50).intersects(shape));
	}

	@Test
	public void aCutOffPieceFallsForASecondHoweverOftenItIsDrawn() {
		Figure piece = square(100, 100, 200);
		piece.startAnimat();
		Canvas c = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
		// startAnimateTime is moved 600 ms into the past by reflection instead of waiting; three
		// draws must not push animatingTime past the real elapsed time.
		long start = System.currentTimeMillis() - 600;
		ReflectionHelpers.setField(piece, "startAnimateTime", start);
		for (int i = 0; i < 3; i++)
			piece.drawMoves(c);
		assertTrue((Long) ReflectionHelpers.getField(piece, "animatingTime") <= System.currentTimeMillis() - start);
		// At 1100 ms, over a second, one draw ends the animation.
		ReflectionHelpers.setField(piece, "startAnimateTime", System.currentTimeMillis() - 1100);
		piece.drawMoves(c);
		assertTrue(piece.animationEnded());
	}
}
