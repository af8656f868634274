/*
 * Models one moving, spinning game ball of several kinds: regular, small, exploding, big,
 * accelerating and growing. The first constructor call scales every radius and speed to the
 * display width, and generateBallStats then gives a ball its speed, radius, random heading, spin
 * and alpha. All balls share static bitmaps that init loads lazily and destroyBmps frees. update
 * changes the acceleration factor or radius from lifeTime, and drawBad draws the type-specific
 * layers, or, after explode, an 11-frame explosion that ends by setting killed.
 */
package com.welsavik.the.board.slash.sh;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.FloatMath;

import java.util.Random;

public class Ball extends LinkedObject {
	/**
	 * Starting pulsation amplitude of a growing ball; with GROW_BASE_START it makes growFactor
	 * swing between 1.0 and 2.0 at first.
	 */
	public static final float D=0.5f;
	private static final float GROW_BASE_START=1.5f;
	public static boolean sizesInited=false;


	public static long TIME_TO_EXPLODE=10*1000;


	public static float S_REGULAR=0.05f;

	public static float R_REGULAR=20;

	private static double S_EXPLODING=0.035f;
	private static float R_EXPLODING=30;

	private static double S_BIG=0f;
	private static float R_BIG=0;

	private static double S_AXELERATED=0f;
	private static float R_AXELERATED=0;
	
	private static double S_GROUTHING=0f;
	private static float R_GROUTHING=0;
	
	private static float R_SMALL=0f;
	private static float S_SMALL=0f;



	/**
	 * Type codes chosen by the switch statements and the drawing branches below.
	 */
	static final int SMALL=5;
	public static final int REGULAR=0;
	public static final int EXPLODING=1;
	public static final int BIG=2;
	public static final int AXELERATED=3;
	public static final int GROUTHING=4;

	private long prevExpTime;

	private long startExpTime;







	private Matrix matrix;
	float cx;

	float cy;
	float vx;
	float vy;

	float r;

	int type;

	private float ang;
	private float angSpeed;
	
	public int ballReducer;




	boolean killed;

	boolean exploding;
	/**
	 * время выбрасывания из колбы
	 */
	public long lifeTime;

	public long timeToExplode;





	private long animationTime;
	private long prevTime;
	private Matrix bubbleMatrix;
	int alpha=255;
	private int alphaCjangeSpeed=40;
	private static final int ALPHA_SPEED2 = 60;

	private static final int ALPHA_SPEED = 40;

	private float growAmplitude=D;
	private float growBase=GROW_BASE_START;
	private float grOffset;
	private float prevCos;
	private float prevSign;
	private float growFactor=1;
	private static final long FRAME_RATE = 60;
	public double v;
	public boolean bg=false;
	public float axelerationfactor=1;
	static Paint regPaint;
	static Paint expPaint;

	public boolean removed=false;



	private static Bitmap regBallBmp;
	private static Bitmap waterBmp;
	private static Bitmap explodeBmp;
	private static Bitmap smallBallBmp;
	private static Bitmap smallBubbleBmp;
	private static Bitmap bigBubbleBmp;
	private static Bitmap expBallBmpRed;
	private static Bitmap bigMalleBmp;
	private static Bitmap [] bitmaps;
	private static Bitmap expBallBmp;
	private static Paint alphaPaint;




	private static boolean inited;
	/**
	 * Sizes are computed once, on the first ball built, and before generateBallStats, because init
	 * scales its bitmaps from these radii. Example: a 600-pixel-wide display gives scale 44/39 ≈
	 * 1.128, so R_REGULAR ≈ 22.6 and S_REGULAR ≈ 0.192.
	 */
	public Ball(float cx, float cy, int type) {
		if(!sizesInited) {
			sizesInited=true;

			float scale=Level.DISPLAY_WIDTH/600f*44/39f;

			R_REGULAR=20*scale;

			R_EXPLODING=30*scale;

			R_BIG=35*scale;
			R_AXELERATED=20*scale;
			R_GROUTHING=20*scale;

			R_SMALL=R_REGULAR*0.8f;

			S_REGULAR=0.17f*scale;


			S_EXPLODING=S_REGULAR*0.5f;

			S_BIG=0.075*scale;

			S_AXELERATED=0.05*scale;
			S_GROUTHING=0.05*scale;

			S_SMALL=S_REGULAR*1.1f;


		}
		generateBallStats(cx, cy, type);
	}
	/**
	 * Copies only position and type; heading, spin and alpha are drawn afresh at random.
	 */
	public Ball(Ball ball) {
		this(ball.cx, ball.cy, ball.type);
	}
	/**
	 * Runs only while inited is false. destroyBmps clears inited, so the flag must be set after
	 * that call. Each bitmap is requested at its diameter as a fraction of the display width.
	 */
	private static void init() {
		if(!inited) {
			destroyBmps();
			inited = true;
			if (regPaint == null) {
				regPaint = new Paint();
				regPaint.setStyle(Paint.Style.FILL);
				regPaint.setAntiAlias(true);
				regPaint.setColor(Color.RED);

				expPaint = new Paint();
				expPaint.setStyle(Paint.Style.FILL);
				expPaint.setAntiAlias(true);
				expPaint.setColor(Color.GREEN);
				alphaPaint=new Paint();

			}


			regBallBmp=Utils.getScaledBitmap(((R_REGULAR *2)/Level.DISPLAY_WIDTH), R.drawable.baloon64);
			waterBmp=Utils.getScaledBitmap(((R_REGULAR *2)/Level.DISPLAY_WIDTH), R.drawable.w1);
			explodeBmp=Utils.getScaledBitmap(((R_EXPLODING *2)/Level.DISPLAY_WIDTH), R.drawable.bigmolec64);
			expBallBmp=Utils.getScaledBitmap(((R_EXPLODING *2)/Level.DISPLAY_WIDTH), R.drawable.baloon64);
			expBallBmpRed=Utils.getScaledBitmap(((R_EXPLODING *2)/Level.DISPLAY_WIDTH), R.drawable.baloon64_red);
			smallBallBmp=Utils.getScaledBitmap(((R_SMALL *2)/Level.DISPLAY_WIDTH), R.drawable.b0);
			smallBubbleBmp=Utils.getScaledBitmap(((R_SMALL *2)/Level.DISPLAY_WIDTH), R.drawable.baloon64);
					
			// Index layout: 0–2 are the big-ball layers, 3–4 the growing ball, 5–15 the explosion
			// frames and 16–17 the accelerating ball.
			bitmaps = new Bitmap[] {Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.moln2_pl3),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.baloon64),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.sharik_plazm),
					Utils.getScaledBitmap(((R_REGULAR *2)/Level.DISPLAY_WIDTH), R.drawable.b6_molnia),
					Utils.getScaledBitmap(((R_REGULAR *2)/Level.DISPLAY_WIDTH), R.drawable.b6_ball),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.x1),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.x2),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.x3),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.x4),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.x5),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.x6),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.x7),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.x8),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.x9),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.x10),
					Utils.getScaledBitmap(((R_BIG *2)/Level.DISPLAY_WIDTH), R.drawable.x11),
					Utils.getScaledBitmap(((R_REGULAR *2)/Level.DISPLAY_WIDTH), R.drawable.moln_pl2),
					Utils.getScaledBitmap(((R_REGULAR *2)/Level.DISPLAY_WIDTH), R.drawable.sharik_pl2),
					};


		}
	}
	/**
	 * Each call advances the spin by angSpeed degrees. A null waterBmp means destroyBmps has run,
	 * so the flag is cleared to force a reload.
	 */
	public void drawBad(Canvas c) {
		ang+=angSpeed;
		ang %= 360f;
		if(waterBmp==null) {
			inited=false;
			init();
		}



		init();

		if(!exploding) {
			if(type==GROUTHING) {
				matrix.reset();
				matrix.postScale(growFactor, growFactor);
				matrix.postTranslate(cx - r, cy - r);
			
			bubbleMatrix.reset();
			bubbleMatrix.postScale(growFactor, growFactor);
			bubbleMatrix.postRotate(ang,r,r);
			bubbleMatrix.postTranslate(cx - r, cy - r);

			c.drawBitmap(bitmaps[4], matrix, null);
			// Alpha moves in steps of 60 between 80 and 255; from 255 it goes 195, 135, 75, is
			// clamped to 80, and then rises again.
			alpha +=alphaCjangeSpeed;
			if(alpha<=80) {
				alpha=80;
				alphaCjangeSpeed=ALPHA_SPEED2;
			}
			if(alpha>=255) {
				alpha=255;
				alphaCjangeSpeed=-ALPHA_SPEED2;
			}
			alphaPaint.setAlpha(alpha);
			c.drawBitmap(bitmaps[3], bubbleMatrix, alphaPaint);
			} else {
				// The remaining types rotate their base bitmap about its own centre (r, r) and
				// then move it so that it is centred on (cx, cy).
				matrix.reset();
				matrix.postRotate(ang,r,r);
				matrix.postTranslate(cx - r, cy - r);

				if (type == REGULAR) {
					c.drawBitmap(waterBmp, matrix, null);
					c.drawBitmap(regBallBmp, cx - r, cy - r, null);
				} else if (type == SMALL) {
					c.drawBitmap(smallBallBmp, matrix, null);
					c.drawBitmap(smallBubbleBmp, cx - r, cy - r, null);
				}  else if (type == EXPLODING) {
					c.drawBitmap(explodeBmp, matrix, null);
					if(!bg) {
						c.drawBitmap(expBallBmp, cx - r, cy - r, null);
					} else {
						c.drawBitmap(expBallBmpRed, cx - r, cy - r, null);
					}

				} else if (type == AXELERATED) {


					// The base layer stays upright while only the overlay spins and pulses.
					matrix.reset();
					matrix.postTranslate(cx - r, cy - r);

					bubbleMatrix.reset();
					bubbleMatrix.postRotate(ang,r,r);
					bubbleMatrix.postTranslate(cx - r, cy - r);

					c.drawBitmap(bitmaps[17], matrix, null);
					alpha +=alphaCjangeSpeed;
					if(alpha<=80) {
						alpha=80;
						alphaCjangeSpeed=ALPHA_SPEED2;
					}
					if(alpha>=255) {
						alpha=255;
						alphaCjangeSpeed=-ALPHA_SPEED2;
					}
					alphaPaint.setAlpha(alpha);
					c.drawBitmap(bitmaps[16], bubbleMatrix, alphaPaint);
				} else if(type==BIG) {
					// The big ball fades fully, from 0 to 255 in steps of 40.
					alpha +=alphaCjangeSpeed;
					if(alpha<=0) {
						alpha=0;
						alphaCjangeSpeed=ALPHA_SPEED;
					}
					if(alpha>=255) {
						alpha=255;
						alphaCjangeSpeed=-ALPHA_SPEED;
					}
					c.drawBitmap(bitmaps[2], cx - r, cy - r, null);
					c.drawBitmap(bitmaps[1], cx - r, cy - r, null);
					alphaPaint.setAlpha(alpha);
					c.drawBitmap(bitmaps[0], matrix,alphaPaint);
				}
			}
		}
		// A pause between draws still counts at least 20 ms. The first draw after explode counts
		// 0, because prevTime is -1. FRAME_RATE serves as milliseconds per frame: frames 0–10 map
		// to bitmaps 5–15, and at 660 ms frame 11 sets killed, which takes at most 33 draws.
		if(exploding) {

			long dt=0;
			if (prevTime != -1) {
				dt = (System.currentTimeMillis() - prevTime);
				if(dt<20) {
					dt=20;
				}
			}
			animationTime+=dt;
			prevTime=System.currentTimeMillis();
			int frame =(int)(animationTime/FRAME_RATE);

			if(frame<11) {
				c.drawBitmap(bitmaps[frame+5], cx- R_BIG, cy- R_BIG, null);
			} else {
				killed=true;
			}
		}



	}

	/**
	 * Finds the foot of the perpendicular from the centre to the line through the two points.
	 * Vertical and horizontal lines are handled apart because they would divide by zero in a or
	 * 1/a. It returns true only if the centre is closer than r to the line and the foot lies
	 * strictly inside the segment. Example: segment (0,0)–(10,0), centre (5,3), r 4: foot (5,0), 9
	 * < 16, both ends 25 < 100, so true.
	 */
	public boolean intersects(float x1, float y1, float x2, float y2) {
		float cxL;
		float cyL;
		if(x1==x2) {
			cxL=x1;
			cyL=cy;
		} else if(y1==y2) {
			cxL=cx;
			cyL=y1;

		} else {
			float a=(y1-y2)/(x1-x2);
			float b=y1-x1*a;
			float cb=cy-cx*(-1/a);
			// Solves a·x + b = −x/a + cb, where the two lines cross.
			cxL=(cb-b)/(a+1/a);
			cyL=a*cxL+b;
		}

		float dst=Figure.dist2(cx, cy, cxL, cyL);
		if(dst< r *r) {
			dst=Figure.dist2(x1, y1, x2, y2);
			float dst1=Figure.dist2(x1, y1, cxL, cyL);
			float dst2=Figure.dist2(x2, y2, cxL, cyL);
			if(dst1 < dst && dst2<dst) {
				return true;

			}
		}
		return false;
	}
	/**
	 * Ranks every ball as equal to any other object.
	 */
	@Override
	public int compareTo(LinkedObject another) {
		return 0;
	}

	/**
	 * Frees the bitmaps that every ball shares and clears inited, so the next init or drawBad
	 * reloads them.
	 */
	public static void destroyBmps() {
		Utils.dbmp(expBallBmp);
		expBallBmp=null;
		Utils.dbmp(regBallBmp);
		regBallBmp=null;
		Utils.dbmp(waterBmp);
		waterBmp=null;
		
		Utils.dbmp(explodeBmp);
		explodeBmp=null;
		
		Utils.dbmp(smallBallBmp);
		smallBallBmp=null;
		Utils.dbmp(smallBubbleBmp);
		smallBubbleBmp=null;
		
		Utils.dbmp(expBallBmpRed);
		expBallBmpRed=null;
		Utils.dbmp(bigMalleBmp);
		bigMalleBmp=null;
		Utils.dbmp(bigBubbleBmp);
		bigBubbleBmp=null;
		
		if(bitmaps!=null) {
			for(int i=0;i<bitmaps.length;i++) {
				Utils.dbmp(bitmaps[i]);
				bitmaps[i]=null;
			}
		}
		inited=false;
		

		
	}

	/**
	 * lifeTime in milliseconds drives the phase. An accelerating ball gets factor 5 + 4·cos, which
	 * ranges from 1 to 9.
	 */
	public void update() {
		switch(type) {
		case AXELERATED:
			axelerationfactor=FloatMath.cos(lifeTime/1000f)*4f+5f;
			break;

		case GROUTHING:
			float cos=FloatMath.cos(lifeTime/1000f+grOffset);
			float dcos=prevCos-cos;
			prevCos=cos;
			// shrink the pulsation amplitude each time the direction of growth flips
			if(prevSign>0) {
				if(dcos<0 && growAmplitude>0) {
					growAmplitude-=0.01f;
					growBase+=0.01f;
				}
			} else if(prevSign<0) {
				if(dcos>0 && growAmplitude>0) {
					growAmplitude-=0.01f;
					growBase+=0.01f;
				}
			}
			
			prevSign=dcos;
			growFactor=(cos*growAmplitude+growBase);
			r= R_GROUTHING *growFactor;

			break;
		case BIG:
			break;
		case SMALL:
			break;

		}
	}

	/**
	 * Also resets state, so a ball can be reused with new stats. A type with no case keeps v at 0
	 * and leaves r as it was.
	 */
	public void generateBallStats(float cx, float cy, int type) {
		this.type=type;
		init();
		// The heading is uniform over a full turn; vx and vy below split speed v along it.
		double angle=Math.PI*2*random.nextFloat();
		v=0;
		switch(type) {
		case SMALL:
			v=S_SMALL;
			r= R_SMALL;


			break;
		case REGULAR:
			v=S_REGULAR;
			r= R_REGULAR;


			break;
		case EXPLODING:
			ballReducer=500;
			v=S_EXPLODING;
			r= R_EXPLODING;


			break;
		case BIG:
			v= S_BIG;
			r= R_BIG;






			break;

		case AXELERATED:
			v= S_AXELERATED;
			r= R_AXELERATED;
			// Only the accelerating and growing types create bubbleMatrix, and drawBad uses it
			// only for them.
			bubbleMatrix=new Matrix();

			break;
		case GROUTHING:
			v= S_GROUTHING;
			r= R_GROUTHING;
			bubbleMatrix=new Matrix();

			break;

		}
		vx=(float) (v*Math.cos(angle));
		vy=(float) (v*Math.sin(angle));

		this.cx=cx;
		this.cy=cy;
		matrix=new Matrix();
		ang= random.nextInt(360);
		// The spin is ±[1, 2) degrees per draw. Big balls spin five times faster, and growing
		// balls spin ±[5, 10).
		angSpeed=(random.nextBoolean()?1:-1)*(random.nextFloat()+1);

		if(type==Ball.BIG) {
			angSpeed*=5;
		}
		if(type == GROUTHING) {
			angSpeed=(random.nextBoolean()?1:-1)*(random.nextFloat()*5+5);
		}

		// The alpha starts in [80, 255], the range that drawBad cycles for the pulsing layers; for
		// big balls it starts in [0, 255].
		alpha=random.nextInt(256-80)+80;
		if(type==Ball.BIG) {
			alpha=random.nextInt(256);
		}
		killed=false;
		exploding=false;
		grOffset=(float) (random.nextFloat()*Math.PI*2);
		growAmplitude=D;
		growBase=GROW_BASE_START;
	}
	/**
	 * Restarts the explosion clock; prevTime −1 makes the first frame's dt zero.
	 */
	public void explode() {
		animationTime=0;
		prevTime=-1;
		exploding=true;
	}

	public static Random random = new Random();


}
