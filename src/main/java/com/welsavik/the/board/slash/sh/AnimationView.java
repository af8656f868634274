/*
 * Draws and times the sword-cut and effect animations for the board. animateCut drives a Handler
 * loop that samples the sword path every ANIME_SLEEP ms. Each sample is tested against
 * FigureView.insideFigures, and the parts inside figures become segments in the shared lines list.
 * The same loop emits pooled sprites along the path and hands the segments to the listener when
 * the cut ends. Separately, CoenHandler steps through coinFrames using the state held in coinXYF.
 * onDraw builds paint and bitmaps lazily on first draw and then paints the current effect frame.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

/**
* View that animates sword cuts, cut sprites and coin/effect frames.
*/
public class AnimationView extends View implements OnDestoyListener
{
	/**
	 * Set by the constructor, so it points at the most recently constructed view.
	 */
	public static AnimationView INSTANCE;
	
	private Paint paint;
	/**
	 * Stays true until init builds paint and coinFrames; destroy uses it to skip releasing frames
	 * that were never loaded.
	 */
	private boolean notInited = true;
	
	private static final float F = 0.1F;
	private static final float F2 = 0.7F;
	private static final float F3 = 0.3F;
	private static final float F4 = 2.0F;
	
	// SPRITES
	private static final long SLEEP_TIME = 20; // Milliseconds
	private static final int SPRITES_AT_ONCE = 1; // how many sprites are added per step
	private static final int SPRITE_TIME = 30; // ms between sprite additions
	private static final float SWORD_SPEED = 0.002F; // fraction of the cut length per ms
	private static final float SV = 0.03F;
	private static final float SPRITE_SPEED = 0.3F;
	public static int[] SpriteColors =
	{ 0xee7600, 0xcc7722, 0xaa5303, 0x8b4513 };
	
	protected boolean inFigure;
	private long pt;
	
	private Random rand = new Random();
	/**
	 * Each entry is {x1, y1, x2, y2} for one stretch of the cut inside figures; static, so all
	 * instances share it, and it is cleared at the start and end of every cut.
	 */
	private static ArrayList<float[]> lines = new ArrayList<float[]>();
	private float swordX;
	private float swordY;
	private boolean animatingCut;
	protected boolean animating;
	private float vx;
	private float vy;
	private boolean animatingIntro;
	private boolean animationStoped;
	
	private long prevTime;
	/**
	 * True when the next inside sample must open a new segment rather than extend the last one,
	 * e.g. after the sword has left a figure.
	 */
	private boolean isNewLine;
	private Paint paintS = new Paint();
	private Bitmap[] coinFrames;
	public float pX;
	public float pY;
	
	protected static final long ANIME_SLEEP = 20L; // ms
	protected static final float DP = 20;
	
	public interface AnimationListener
	{
		public void animationEnded(ArrayList<float[]> arrayList);
	}
	
	public AnimationView(Context c,AttributeSet a)
	{
		super(c,a);
		INSTANCE = this;
		paintS.setColor(0xffffff00);
		coenHandler = new CoenHandler();
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
	}
	
	@Override
	public void destroy()
	{
		if (notInited)
		{
			return;
		}
		for (int i = 0; i < coinFrames.length;i++)
		{
			Utils.dbmp(coinFrames[i]);
			coinFrames[i] = null;
		}
	}
	
	public void animateCut(float sx,float sy,float fx,float fy,final AnimationListener listener)
	{		
		FigureView.INSTANCE.hideHints();
		
		// Velocity is 0.002 of the displacement per ms, so every cut lasts about 500 ms whatever
		// its length: from x=0 to x=200 gives vx=0.4 px/ms.
		float vx = -(sx - fx) * SWORD_SPEED; // px per ms
		float vy = -(sy - fy) * SWORD_SPEED;
		
		swordX = sx;
		swordY = sy;
		lines.clear();
		isNewLine = true;
		// Compared later against Figure.dist2 from the start to the current sword position to
		// detect that the sword has passed the end point.
		float totalD2 = Figure.dist2(sx, sy, fx, fy);
		animating = true;
		stop();
		
		final float vx_ = vx;
		final float vy_ = vy;
		RHandler handler = new RHandler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// Elapsed time since the previous tick; advancing prevTime by it makes the next
				// tick measure from now.
				long dt = System.currentTimeMillis() - prevTime;
				prevTime += dt;
				float dx = dt * vx_;// px/ms * ms
				float dy = dt * vy_;
				// check the travelled segment in 20 steps
				float ddx = dx / 20.0F;
				float ddy = dy / 20.0F;
				for (int i = 0;i < 20.0F;i++)
				{
					float tdx = i * ddx + swordX;
					float tdy = i * ddy + swordY;
					// Assignment, not comparison: after the loop, inFigure holds the result of the
					// last sample, which refreshSprites uses to decide whether to emit.
					if (inFigure = FigureView.insideFigures(tdx, tdy))
					{
						if (isNewLine)
						{
							float[] line = {tdx,tdy,tdx,tdy};
							lines.add(line);
							isNewLine = false;
						}
						else
						{
							float[] line = lines.get(lines.size() - 1);
							line[2] = tdx;
							line[3] = tdy;
						}
					}
					else
					{
						isNewLine = true;
					}
				}
				// Sprites are placed at the position before this step's move.
				refreshSprites(swordX, swordY, vx_, vy_, inFigure);
				swordX += dx;
				swordY += dy;
				// Keeps ticking while the sword has not passed the end and stopAnimation has not
				// cleared animating.
				if (Figure.dist2(sx, sy, swordX, swordY) <= totalD2 && animating)
				{
					sleep(ANIME_SLEEP);
				}
				else
				{
					animatingCut = false;
					// The listener receives the shared list itself, which is cleared right after
					// it returns, so it must copy anything it keeps.
					listener.animationEnded(lines);
					lines.clear();
					// All visible sprites go back to the pool once the cut ends.
					Iterator<Sprite> iter = shownSprites.iterator();
					while (iter.hasNext())
					{
						recycleSprite(iter.next());
						iter.remove();
					}
				}
				invalidate();
			}
		};
		// Both clocks start now; resetting lastSpriteAdditionTime to 0 lets the first inside tick
		// emit at once.
		prevTime = pt = System.currentTimeMillis();
		lastSpriteAdditionTime = 0;
		animatingCut = true;
		// Delivers the first tick immediately; later ticks are rescheduled from handleMessage.
		handler.sleep(0);
		SoundManager.getInstance(DefaultActivity.CONTEXT).pCut();
	}
	
	public void stopAnimation()
	{
		animating = false;
	}
	
	LinkedList<Sprite> spritePool = new LinkedList<Sprite>();
	LinkedList<Sprite> shownSprites = new LinkedList<Sprite>();
	private long lastSpriteAdditionTime;
	protected void refreshSprites(float swordX,float swordY,float vx,float vy,boolean inFigure)
	{
		// pt is a clock separate from prevTime, so sprite aging is measured independently of the
		// cut step.
		long dt = System.currentTimeMillis() - pt; // milliseconds
		pt += dt;
		// At most one batch of sprites per SPRITE_TIME ms, and only when the last sample was
		// inside a figure.
		if (inFigure && pt - lastSpriteAdditionTime > SPRITE_TIME)
		{
			lastSpriteAdditionTime = pt;
			for (int i = 0;i < SPRITES_AT_ONCE;i++)
			{
				Sprite spr = getSprite();
				// Lifetime is 1000 ms; velocity is the sword's velocity plus random jitter in
				// [-0.15, 0.15) px/ms on each axis.
				spr.tm = 1000;
				spr.x = swordX;
				spr.y = swordY;
				spr.sx = swordX;
				spr.sy = swordY;
				spr.vx = vx + (rand.nextFloat() - 0.5F) * SPRITE_SPEED;
				spr.vy = vy + (rand.nextFloat() - 0.5F) * SPRITE_SPEED;
				shownSprites.add(spr);
			}
		}
		Iterator<Sprite> iterator = shownSprites.iterator();
		while (iterator.hasNext())
		{
			Sprite s = iterator.next();
			s.x += s.vx * dt;
			s.y += s.vy * dt;
			// Sprites age by the elapsed ms and return to the pool once tm drops below zero.
			s.tm -= (int) dt;
			if (s.tm < 0)
			{
				recycleSprite(s);
				iterator.remove();
			}
		}
	}
	
	public void animateIntro(float x,float y)
	{
		swordX = x;
		swordY = y;
		animatingIntro = true;
		invalidate();
	}
	
	/**
	 * True when the point is no farther, by Figure.dist2, from either endpoint than the endpoints
	 * are from each other, so it accepts a lens-shaped region around the segment, not only
	 * collinear points.
	 */
	public static boolean isOnLine(float x,float y,float lx1,float ly1,float lx2,float ly2)
	{
		float lineDistance = Figure.dist2(lx1, ly1, lx2, ly2);
		float d1 = Figure.dist2(x, y, lx1, ly1);
		float d2 = Figure.dist2(x, y, lx2, ly2);
		return (d1 <= lineDistance && d2 <= lineDistance);
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		init();
		if (coenHandler.running)
		{
			// coinXYF[2] selects the frame, drawn at (coinXYF[0], coinXYF[1]) only while an effect
			// is running.
			canvas.drawBitmap(coinFrames[coinXYF[2]],coinXYF[0],coinXYF[1],null);
		}
	}
	
	static class Sprite
	{
		public int tm;
		float x;
		float y, sx, sy, vx, vy;
		public float ang;
		public float angv;
		
		public int getAlpha()
		{
			// Alpha falls with distance travelled: 255 / (1 + floor(d / 30)), so d=65 gives 255 /
			// 3 = 85.
			return 255 / ((int)FloatMath.sqrt((sx - x) * (sx - x) + (sy - y) * (sy - y)) / 30 + 1);
		}
		
		public float getRadius()
		{
			int d=(int)FloatMath.sqrt((sx - x) * (sx - x) + (sy - y) * (sy - y));
			return d / 4;
		}
		
		public int getColor()
		{
			// For d=0, i=127 gives index 0; d=40 gives i=87 and index 3 - 2 = 1; any d of 127 or
			// more gives index 3.
			int d = (int)FloatMath.sqrt((sx - x) * (sx - x) + (sy - y) * (sy - y));
			int i = d > 127 ? 0 : 127 - d;
			return SpriteColors[3 - i / 32];
		}
	}
	
	private class RHandler extends Handler
	{
		
		public void sleep(long delayMillis)
		{
			// Drops any pending tick so only one message is ever queued.
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0),delayMillis);
		}
	}
	
	/**
	 * Pool access is synchronized; an empty pool yields a new Sprite.
	 */
	public synchronized Sprite getSprite()
	{
		Sprite res;
		if (spritePool.size() > 0)
			res = spritePool.remove();
		else
		{
			res = new Sprite();
		}
		return res;
	}
	
	public synchronized void recycleSprite(Sprite s)
	{
		spritePool.add(s);
	}
	
	public void startHowToAnime()
	{
		animationStoped = false;
		init();
		prevTime = System.currentTimeMillis();
	}
	
	private int linePadding;
	private void init()
	{
		if (notInited)
		{
			notInited = false;
			// Stroke width is a fiftieth of the display width, but never under 1 px.
			float sw = Level.DISPLAY_WIDTH / 5.0F / 10.0F;
			if (sw < 1)
			{
				sw = 1;
			}
			DashPathEffect effect = new DashPathEffect(new float[] { 15, 15 }, 0);
			paint = new Paint();
			paint.setColor(0xffffffff);
			paint.setStrokeWidth(sw);
			paint.setPathEffect(effect);
			linePadding = (int)(Level.DISPLAY_HEIGHT / 80.0F);
			float scale = 1/ 15F;
			float smallScale = 1/ 6F;
			// Each effect occupies a block starting at its base index: coin 0-5, boom 6-11, acid
			// 12-17, time 18-23, and spark 24-27 at a larger scale.
			coinFrames = new Bitmap[]
			{
			/*00*/Utils.getScaledBitmap(scale, R.drawable.c1),
			/*01*/Utils.getScaledBitmap(scale, R.drawable.c2),
			/*02*/Utils.getScaledBitmap(scale, R.drawable.c3),
			/*03*/Utils.getScaledBitmap(scale, R.drawable.c4),
			/*04*/Utils.getScaledBitmap(scale, R.drawable.c5),
			/*05*/Utils.getScaledBitmap(scale, R.drawable.c6),
			/*06*/Utils.getScaledBitmap(scale, R.drawable.but_boom2),
			/*07*/Utils.getScaledBitmap(scale, R.drawable.but_boom2),
			/*08*/Utils.getScaledBitmap(scale, R.drawable.but_boom2),
			/*09*/Utils.getScaledBitmap(scale, R.drawable.but_boom2),
			/*10*/Utils.getScaledBitmap(scale, R.drawable.but_boom2),
			/*11*/Utils.getScaledBitmap(scale, R.drawable.but_boom2),
			/*12*/Utils.getScaledBitmap(scale, R.drawable.a1),
			/*13*/Utils.getScaledBitmap(scale, R.drawable.a2),
			/*14*/Utils.getScaledBitmap(scale, R.drawable.a3),
			/*15*/Utils.getScaledBitmap(scale, R.drawable.a4),
			/*16*/Utils.getScaledBitmap(scale, R.drawable.a5),
			/*17*/Utils.getScaledBitmap(scale, R.drawable.a1),
			
			/*18*/Utils.getScaledBitmap(scale, R.drawable.but_time),
			/*19*/Utils.getScaledBitmap(scale, R.drawable.but_time),
			/*20*/Utils.getScaledBitmap(scale, R.drawable.but_time),
			/*21*/Utils.getScaledBitmap(scale, R.drawable.but_time),
			/*22*/Utils.getScaledBitmap(scale, R.drawable.but_time),
			/*23*/Utils.getScaledBitmap(scale, R.drawable.but_time),
			
			/*24*/Utils.getScaledBitmap(smallScale, R.drawable.iskr1),
			/*25*/Utils.getScaledBitmap(smallScale, R.drawable.iskr2),
			/*26*/Utils.getScaledBitmap(smallScale, R.drawable.iskr3),
			/*27*/Utils.getScaledBitmap(smallScale, R.drawable.iskr4), };
		}
	}
	
	public void stop()
	{
		animationStoped = true;
		
		invalidate();
	}
	
	private CoenHandler coenHandler;
	/**
	 * [0] x, [1] y, [2] current frame, [3] base frame of the running effect.
	 */
	public int[] coinXYF = new int[4];
	
	private class CoenHandler extends Handler implements Runnable
	{
		private static final int COIN_Y_SPEED = 50; // px the coin rises per frame
		private static final long SLLEP_TIME = 80; // ms between frames
		
		private boolean running;
		
		@Override
		public void run()
		{
			// Bases 0, 6, 12 and 18 cycle six frames as base + (frame + 1) % 6, e.g. base 6 goes
			// 7, 8 … 11, 6. Each frame the effect rises 50 px until y is no longer positive.
			if (coinXYF[3] < 19)
			{
				if (coinXYF[1] > 0)
				{
					coinXYF[1] -= COIN_Y_SPEED;
					coinXYF[2] = coinXYF[3] + ((coinXYF[2] + 1) % 6);
					if (running)
					{
						postDelayed(this,SLLEP_TIME);
					}
					invalidate();
				}
				else
				{
					running = false;
					invalidate();
				}
			}
			else if (coinXYF[3] == 24)
			{
				if (coinXYF[2] < 27)
				{
					coinXYF[2] = coinXYF[3] + ((coinXYF[2] + 1) % 4);
					if (running)
					{
						postDelayed(this,SLLEP_TIME);
					}
					invalidate();
				}
				else
				{
					running = false;
					invalidate();
				}
			}
		}
		
		public void stop()
		{
			running = false;
			removeCallbacks(this);
		}
		
		public void start(int frame,int x,int y)
		{
			// Cancels any pending run first so a restart never leaves two chains posting frames.
			stop();
			running = true;
			coinXYF[0] = x;
			coinXYF[1] = y;
			coinXYF[2] = frame;
			coinXYF[3] = frame;
			postDelayed(this,0);
		}
	}
	
	public void playCoenAnimation(int x,int y)
	{
		coenHandler.start(0,x,y);
	}
	
	public void playBoomAnimation(int x,int y)
	{
		coenHandler.start(6,x,y);
	}
	
	public void playAcidAnimation(int x,int y)
	{
		coenHandler.start(12,x,y);
	}
	
	public void playTimeAnimation(int x,int y)
	{
		coenHandler.start(18,x,y);
	}
	
	public void playSpark(int x,int y)
	{
		// Centres the spark on (x, y) using frame 24's size, so coinFrames must already be built
		// by init.
		coenHandler.start(24,x - coinFrames[24].getWidth() / 2,y - coinFrames[24].getHeight() / 2);
	}
}
