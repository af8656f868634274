/*
 * Runs one level of a slicing game: setLevel and setNextLevel load a level's figure, obstacles and
 * balls, and a MyThread moves the balls against them about every 5 ms. onMyDraw paints everything,
 * sharing the ball list with that thread under mutex. A gesture goes through cut, then isLegalCut,
 * then animationEnded, which calls rcut per line; the piece holding the balls becomes the new
 * figure and the other pieces drift away through animatedList. finishLevel then compares the
 * remaining area with level.percent and saves the score. Small Handler subclasses drive the fades
 * by reposting themselves every 20 ms.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Random;

/**
 * Other views reach the running view through the static INSTANCE and insideFigures; it is
 * registered as a destroy listener so destroy can stop its thread and loops.
 */
public class FigureView  extends MyView2 implements AnimationView.AnimationListener, OnDestoyListener{

	private static final float MIN_AREA = 5;
	public static FigureView INSTANCE;


	/**
	 * Delay in ms between a winning cut and the success screen.
	 */
	private static final long END_LEVEL_TIME = 2000;
	/**
	 * destroyRandomBall needs more than this many non-exploding balls, so with 1 the last ball is
	 * never exploded.
	 */
	private static final int MIN_BALLS = 1;
	/**
	 * Static so insideFigures can test points without an instance; updateRegions refills it with
	 * the current figure only.
	 */
	private static ArrayList<Region> figureRegions = new ArrayList<Region>();
	/**
	 * Set from the unwrapped level index divided by 10, so levels 0 to 9 give 0 and 10 to 19 give
	 * 1.
	 */
	public static int LAST_PLAYED_SCENE = 0;
	private int currentLevel, targetCuts, allFiguresLength;
	private long levelTime;
	private boolean levelStartFlag;
	int episode;
	private Figure figure, animatedFigure;
	/**
	 * Queue read by IntroHandler; setNextLevel puts only the level's first figure in it.
	 */
	private MyList<Figure> animatedFigures = new MyList<Figure>();
	/**
	 * Cut-off pieces and released obstacles drawn moving until their animation ends, when onMyDraw
	 * drops them.
	 */
	private PLinkedList<Figure> animatedList;
	private MyList<Figure> obstacles;
	/**
	 * addedNew is set by rcut whenever a cut produced pieces; animationEnded uses it to count the
	 * cut and check for a win.
	 */
	private boolean addedNew = true, animating, isRetried, failedPlaing;
	private int levelCuts;
	private float startArea;

	private MyThread th;
	private ArrayList<Level> levels;
	private MyList<Ball> balls;
	private ArrayList<float[]> lines;
	private IntroHandler introHandler = new IntroHandler();
	private RefreshHandler refreshHandler = new RefreshHandler();
	private boolean introPlaing;
	private long introTime, prevIntroTime;
	private FadeHandler fadeHandler;
	private int bgAlpha;
	private Paint introBgPaint, failedBgPaint;
	private Bitmap backGround;
	private Level level;
	/**
	 * RefreshHandler keeps reposting only while this is true; destroy clears it.
	 */
	boolean notStoped = true;
	/**
	 * Lock shared by the ball thread, drawing and the cut checks around balls and the obstacle
	 * list swap.
	 */
	private Object mutex = new Object();
	public boolean alphaGrouthing;
	private Paint cutPaint, cutStrokePaint;
	Path cutPath = new Path();
	private long prevTime;
	/**
	 * Result code of the last cut: rcut sets 6 when the figure did not split and 7 when the
	 * midpoint missed or figures were not being cut; animationEnded sets 5 for a line that failed
	 * while nothing else was set.
	 */
	private int res;
	public MorozHandler morozHandler;
	private Bitmap morozBmp;
	private Paint morozPaint = new Paint();
	int morozAlpha = 0;
	private int morozY;

	/**
	 * Scratch points for the blade outline; cut copies the gesture ends into p1 and p2.
	 */
	MyPointF p1 = new MyPointF();
	MyPointF p2 = new MyPointF();
	MyPointF p3 = new MyPointF();
	MyPointF p4 = new MyPointF();
	MyPointF p5 = new MyPointF();
	private boolean drawCut = false;
	private Random random = new Random(System.currentTimeMillis());

	public FigureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		paintI = new Paint();
		paintI.setColor(Color.BLACK);
		paintI.setTextSize(20);
		paintI.setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
		tmppaint = new Paint();
		tmppaint.setStrokeWidth(2);
		tmppaint.setColor(Color.RED);
		this.animatedList = new PLinkedList<Figure>();
		introBgPaint = new Paint();
		this.morozHandler =new MorozHandler();
		this.fadeHandler = new FadeHandler();
		this.failHandler = new FailHandler();
		// Dash stroke width is a hundredth of the display width, at least 1; a 480 px width gives
		// 4.8.
		float s = Level.DISPLAY_WIDTH/10.0f;
		float sw = s / 10;
		if(sw < 1){
			sw = 1;
		}
		DashPathEffect effect = new DashPathEffect(new float[]{7,7}, 0);
		hinPaint = new Paint();
		hinPaint.setColor(Color.WHITE);
		hinPaint.setStrokeWidth(sw);
		hinPaint.setPathEffect(effect);

		cutPaint = new Paint();
		cutPaint.setStyle(Paint.Style.FILL);
		cutPaint.setAntiAlias(true);
		cutPaint.setColor(Color.parseColor("#ffaaaa"));
		cutPaint.setAlpha(150);
		cutStrokePaint = new Paint();
		cutStrokePaint.setStyle(Paint.Style.STROKE);
		cutStrokePaint.setAntiAlias(true);
		cutStrokePaint.setColor(Color.WHITE);
		cutStrokePaint.setStrokeWidth(3);
		cutStrokePaint.setAlpha(150);
		INSTANCE = this;
		balls = new MyList<Ball>();
		((DefaultActivity)context).addOnDestoyListener( this);
		failedBgPaint = new Paint();
		failedBgPaint.setColor(Color.BLACK);
		failedBgPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void destroy() {
		destroyed = true;
		notInited = true;
		notStoped = false;
		if(th!=null){
			th.running = false;
		}
		Utils.dbmp(morozBmp);
		morozBmp = null;


	}


	private boolean destroyed;
	/**
	 * The index wraps modulo the level count, so 12 with 10 levels loads level 2, while
	 * LAST_PLAYED_SCENE uses the unwrapped 12. levels must already be set.
	 */
	public Level setLevel(int level, boolean startAnimation){
		currentLevel = level % levels.size();
		LAST_PLAYED_SCENE = level/10;
		return setNextLevel(startAnimation);
	}

	/**
	 * Creates fresh balls from the level definitions, then restarts the refresh loop and replaces
	 * the ball thread, clearing the old thread's running flag first so only one thread moves
	 * balls.
	 */
	private void placeBalls(){
		((QuickTouchView)TouchView.INSTANCE).clearPoints();
		synchronized(mutex){
			balls.clear();
			long exlt = Ball.TIME_TO_EXPLODE;
			for(int i = 0; i < level.balls.length; i++){
				Ball b = new Ball(level.balls[i]);
				if(b.type == 1){
					// Explosion times are staggered: each type 1 ball adds 5000 to 9999 ms to a
					// running total that starts at Ball.TIME_TO_EXPLODE, so each explodes at least
					// 5 s after the one before.
					exlt+=  5000 + random.nextInt(5000);
					b.timeToExplode = exlt;
				}
				balls.add(b);
			}
		}

		// Drops any pending post so sleep does not start a second refresh loop.
		refreshHandler.removeCallbacks(refreshHandler);
		refreshHandler.sleep();
		// Resetting prevTime keeps the new thread's first dt small; levelTime is the start used
		// for scoring time.
		levelTime = prevTime = System.currentTimeMillis();
		if(th!=null){
			th.running= false;
		}
		th = new MyThread();
		th.start();

	}

	public Level getLevel(){
		return level;
	}

	public int getTargetCuts(){
		return targetCuts;
	}

	private boolean notInited = true;

	private Paint paintI;
	private Paint tmppaint;

	/**
	 * Nothing is drawn until a figure exists. The fail flash replaces the figure and balls, and
	 * during the intro only the background is drawn. Obstacles, moving pieces, the blade and the
	 * moroz overlay follow in that order, so each later layer paints over the earlier ones.
	 */
	@Override
	protected void onMyDraw(Canvas c) {
		if(notInited){
			// Runs on the first draw, when the view has its size for scaling the bitmap.
			init();
		}
		if(figure!=null){

			if(failedPlaing || !introPlaing){
				if(!failedPlaing){
					if(this.bgAlpha > 0){
						introBgPaint.setAlpha(bgAlpha);
						c.drawRect(Level.PADDING_W/2.0f, Level.PADDING_H/2, this.getWidth()-Level.PADDING_W/2.0f , this.getHeight()-Level.PADDING_H/2, introBgPaint);
					}
					figure.draw(c);
					synchronized(mutex){
						for(Ball b: balls){
							// Balls the thread marked removed stay in the list but are skipped
							// here.
							if(b!=null&&!b.removed){
								b.drawBad(c);
							}
						}
					}
				}else{
					failedBgPaint.setAlpha(failBgAlpha);
					c.drawRect(0, 0, this.getWidth() , this.getHeight(), failedBgPaint);
				}
			}else{
				c.drawRect(Level.PADDING_W/2.0f, Level.PADDING_H/2, this.getWidth()-Level.PADDING_W/2.0f , this.getHeight()-Level.PADDING_H/2, introBgPaint);

			}

			if (obstacles!=null){
				for(Figure f: obstacles){
					f.drawObstacle(c);
				}
			}
			// Uses the list's own cursor so remove() drops the current piece once its animation
			// has ended.
			if (!animatedList.isEmpty()) {
				animatedList.start();
				while(animatedList.hasNext()) {
					Figure f = animatedList.next();
					f.drawMoves(c);
					if(f.animationEnded()){
						animatedList.remove();
					}
				}
			}
			if(drawCut){
				c.drawPath(cutPath, cutPaint);
				c.drawPath(cutPath, cutStrokePaint);
			}

			if(morozAlpha > 0){
				morozPaint.setAlpha(morozAlpha);
				c.drawBitmap(morozBmp, 0, morozY, morozPaint);
			}



		}
	}

	private void init() {
		notInited = false;
		morozY = ZGameActivity.INSTANCE.gradusikHeght;
		morozBmp = Utils.getScaledBitmap(R.drawable.moroz400, getWidth(), getHeight() -ZGameActivity.INSTANCE.gradusikHeght );
	}

	private boolean figureCuted ,obsticleCuted;

	private Handler cutHamdler = new Handler();
	/**
	 * Cuts the figure (cutFigures true) or, with acid active, the obstacles (cutFigures false)
	 * along one segment, and returns whether something split. Only a segment whose midpoint lies
	 * inside the shape is cut. If the balls would end up in two different pieces, it returns false
	 * before the figure or obstacles change.
	 */
	private boolean rcut(float x1, float y1, float x2, float y2 ,boolean cutFigures){
		ArrayList<Figure> newFigures = new ArrayList<Figure>();
		boolean res = false;
		if(cutFigures && figure.contains((x1+x2)/2, (y1+y2)/2)){
			ArrayList<Figure> list = figure.cut(x1, y1, x2, y2);
			if(list !=null){
				newFigures.addAll(list);
				addedNew = true;
				res = true; 
			}else{
				this.res = 6;
				newFigures.add(figure);
			}
		}else{
			this.res = 7;
			newFigures.add(figure);
		}
		Figure tempFig = null;
		for(Figure f: newFigures){
			for(Ball ball : balls){
				synchronized(mutex){
					if(f.contains(ball.cx, ball.cy)){
						if(tempFig == null){
							tempFig = f;

						}else if(tempFig!=f){
							return false;
						}
					}
				}
			}
		}
		// Obstacles are cut only in the second pass, and only while canCutObsticle is set; uncut
		// ones are cloned into the new list.
		if(ZGameActivity.INSTANCE.canCutObsticle && !cutFigures){
			MyList<Figure> newObs = new MyList<Figure>();
			for(Figure f: obstacles){
				if(f.contains((x1+x2)/2, (y1+y2)/2)){
					ArrayList<Figure> list = f.cut(x1, y1, x2, y2);
					if(list!=null){
						newObs.addAll(list);
						if(list.size()>1){
							obsticleCuted = true;
							res = true;
						}
						addedNew = true;
					}else{
						newObs.add(f.makeClone());
					}
				}else{
					newObs.add(f.makeClone());
				}
			}
			obstacles = newObs;

		}

		// Every piece except the one holding the balls starts its exit animation; that piece
		// becomes the figure.
		for(Figure f: newFigures){
			if(f!=tempFig){
				f.startAnimat();
				animatedList.add(f);
			}
		}
		if(tempFig!=null){
			figure = tempFig;
		}
		MyList<Figure> tmp = new MyList<Figure>();
		// Obstacles no longer touching the figure are released to animate away; only intersecting
		// ones stay in play.
		for(Figure obstacle: obstacles){
			if(obstacle.intersects(figure)){
				tmp.add(obstacle);
			}else{
				obstacle.setObstacle(true);
				obstacle.startAnimat();
				animatedList.add(obstacle);
			}
		}
		synchronized(mutex){
			obstacles = tmp;
		}
		// Build the short-lived blade shape drawn along the cut line
		float a = (float) Math.atan2(p2.y - p1.y, p2.x - p1.x);
		drawCut = false;
		cutHamdler.removeCallbacks(cutDismiser);
		p3.x = (p2.x + p1.x)/2;
		p3.y = (p2.y + p1.y)/2;
		float d2 = (float) Math.sqrt(Figure.dist2(p1, p2));
		float d = d2 / 40;
		if(d < 1){
			d = 1;
			d2 = 4;
		}
		Figure.rotatePoint(p1, a,Figure.POINT_ZERO);
		Figure.rotatePoint(p2, a,Figure.POINT_ZERO);

		if(p1.x<p2.x){
			p1.x-=d2/10;
			p2.x+=d2/10;
		}else{
			p1.x+=d2/10;
			p2.x-=d2/10;
		}
		Figure.rotatePoint(p1,-a,Figure.POINT_ZERO);
		Figure.rotatePoint(p2,-a,Figure.POINT_ZERO);

		Figure.rotatePoint(p3,a,Figure.POINT_ZERO);

		p4.x = p5.x = p3.x ;
		p4.y = p3.y + d;
		p5.y = p3.y - d;
		Figure.rotatePoint(p4,-a,Figure.POINT_ZERO);
		Figure.rotatePoint(p5,-a,Figure.POINT_ZERO);

		Figure.rotatePoint(p3,a,p1);

		cutPath.reset();
		cutPath.moveTo(p1.x, p1.y);
		cutPath.lineTo(p4.x, p4.y);
		cutPath.lineTo(p2.x, p2.y);
		cutPath.lineTo(p5.x, p5.y);
		cutPath.lineTo(p1.x, p1.y);
		drawCut = true;
		myInvalidate();
		// Hides the blade after 100 ms; the earlier removeCallbacks lets a new cut restart this
		// timer.
		cutHamdler.postDelayed(cutDismiser, 100);
		return res;
	}

	private Runnable cutDismiser = new Runnable() {

		@Override
		public void run() {
			drawCut = false;
			myInvalidate();
		}
	};

	/**
	 * Synchronized entry for a gesture. The ends are stored for redo even when the cut is
	 * rejected, and a rejected cut returns 1. Otherwise lines holds the gesture and, with acid,
	 * each piece of obstacle findCut output whose midpoint lies in that obstacle. animationEnded
	 * applies the lines, then the gauge gets the remaining area fraction.
	 */
	public synchronized int cut(float x1, float y1, float x2, float y2){
		tx1 = x1; tx2 = x2; ty1 = y1; ty2 = y2;
		if(isLegalCut(x1, y1, x2, y2)){
			p1.x = x1; p1.y = y1; p2.x =x2; p2.y =y2;
			addedNew = false;
			lines = new ArrayList<float[]>();
			lines.add(new float[]{x1,y1,x2,y2});
			ArrayList<MyPointF> saved;
			ArrayList<MyPointF> pointsInside = new ArrayList<MyPointF>();
			if(ZGameActivity.INSTANCE.canCutObsticle)
				for(Figure f: obstacles){
					saved = f.findCut(x1, y1, x2, y2);
					if(saved!=null){
						// Each obstacle's findCut result replaces the previous one rather than
						// adding to it.
						pointsInside = saved;
						for(int i = 0;i < pointsInside.size() - 1; i++ ){
							MyPointF p1 = pointsInside.get(i);
							MyPointF p2 = pointsInside.get(i+1);

							if(f.contains((p1.x+p2.x)/2, (p1.y+p2.y)/2)){
								lines.add(new float[]{p1.x,p1.y,p2.x,p2.y});
							}
						}
					}
				}
			animationEnded(lines);
			MyGradusnik.INSTANCE.setValue(getCurrentArea()/Figure.totalArea, false);
			return res;
		}else{
			return 1;
		}
	}

	/**
	 * Wins when the remaining area percentage is below level.percent: 150 left of 1000 is 15%,
	 * which beats a target of 20. Stars come from 3 × score / 1000 + 1 truncated, so 400 gives 2,
	 * 700 gives 3 and 1000 gives 4.
	 */
	private void finishLevel() {
		float aria = getCurrentArea()/Figure.totalArea;
		if(aria * 100<level.percent){
			isWan = true;
			animating = true;
			int scoreNum = calcLevelScore();
			final int stars = (int) (3.0f*scoreNum/1000.0f + 1.0f);
			Object[] submitRes = SettingsService.i().saveLevelScore(currentLevel, stars, scoreNum, episode);
			final int totalScore = SettingsService.i().getTotalScore();
			boolean isBest = (Boolean) submitRes[0];
			// The leaderboard gets the total score only when saveLevelScore reports a new best.
			if(isBest){
				ScoreBoardManager.asynchSubmitScore(ScoreBoardManager.LEADERBOARD_HIGH_SCORES_ID, totalScore);
			}
			SettingsService.i().saveUnlockedLevel(currentLevel+1, episode);
			final Handler slowHandler = new Handler();
			// Slows the game by 0.05 every 30 ms until speedFactor is at most 0.05: about 19
			// steps, roughly 570 ms from 1.
			slowHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if(ZGameActivity.speedFactor > 0.05 && !destroyed){
						ZGameActivity.speedFactor -=0.05f;
						slowHandler.postDelayed(this, 30);
					}
				}
			}, 30);
			// After END_LEVEL_TIME it stops the ball thread and shows the result with elapsed
			// seconds and the cut count; on the last level of the episode it also shows the
			// episode message.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if(!destroyed){
						if(th!=null){
							SoundManager.i().stopEffects();
							th.running = false;
							SoundManager.i().stopEffects();
						}
						ZGameActivity.INSTANCE.showSuccess(scoreNum, currentLevel, stars, SettingsService.i().getBestLevelScore(currentLevel, episode), totalScore, aria * 100, (int) (System.currentTimeMillis()-levelTime)/1000, levelCuts, (Integer)submitRes[1], 0, 0, 0);
						AtEveryFiveActivity.call();
						if(currentLevel + 1 == levels.size()){
							SoundManager.getInstance(DefaultActivity.CONTEXT).pWinAllLevels();
							ZGameActivity.INSTANCE.showMsg("Congratulations!\nYou finished this episode!\nNow try to make all levels 3\nstars or proceed to next episode!", 50000, 0, 0, Level.DISPLAY_WIDTH, Level.DISPLAY_HEIGHT/3.0f, true, false);
						}
					}
				}
			}, END_LEVEL_TIME);
		}
	}

	/**
	 * Starts at 1000 and subtracts three penalties. Area costs up to 200 in proportion to
	 * getAreaPerc over level.percent. Time costs up to 300, linear over 120 s, so 60 s costs 150.
	 * Cuts beyond 5 + levelID/8, capped at 5 extra, cost 25 × extra³ with a 500 cap: level 16
	 * allows 7, so 9 cuts cost 200 and 10 cuts cost 500.
	 */
	private int calcLevelScore() {
		int maxPoints = 1000;
		//AREA
		maxPoints -= figure.getAreaPerc()/level.percent * 1000 * 0.2f;
		//Time
		int tmp;
		float timeFactor;
		if(System.currentTimeMillis() - levelTime > 120000)
			tmp = 120000;
		else
			tmp = (int) (System.currentTimeMillis() - levelTime);

		timeFactor = tmp / 120000.0f;
		maxPoints -= timeFactor * 1000 * 0.3f;
		//Cuts
		int maxCutNum = 5 + level.levelID / 8;
		if(levelCuts - maxCutNum > 0 ){
			if(levelCuts - maxCutNum > 5){
				tmp = 5;
			}else{
				tmp = levelCuts - maxCutNum;
			}
		}else{
			tmp = 0;
		}

		if(tmp * tmp * tmp * 25 > 500){
			tmp = 500;
		}else{
			tmp = tmp * tmp * tmp * 25;
		}

		maxPoints -= tmp;
		return maxPoints;
	}

	/**
	 * Toggles pause rather than undoing anything, resets prevTime and always returns false.
	 */
	public boolean undo(){
		prevTime = System.currentTimeMillis();
		paused = !paused;
		return false;
	}


	public void updateRegions(){
		figureRegions.clear();
		figureRegions.add(figure.getRegion(0, this.getWidth(), 0, getHeight()));
	}

	/**
	 * Coordinates are truncated to int before the region test.
	 */
	public static boolean insideFigures(float x, float y) {
		for(Region r: figureRegions){
			if(r.contains((int)x, (int)y)){
				return true;
			}
		}
		return false;
	}


	/**
	 * A legal cut needs no intro, pause or win animation, and no end point inside an obstacle or
	 * the figure. It must not touch a ball and must cross the figure, or with acid an obstacle.
	 * Touching a ball restarts the level when firstPointOut is set.
	 */
	public boolean isLegalCut(float x1, float y1, float x2, float y2){
		{
			if(introPlaing || paused ||animating){
				return false;
			}
			boolean cutObsticle = false;
			if(obstacles!=null){
				for (Figure f : obstacles) {
					if(f.contains((int)x1, (int)y1) || f.contains((int)x2, (int)y2)){
						// obstacleTouched latches so the spark and sound play once until a cut
						// across the figure clears it.
						if(!QuickTouchView.INSTANCE.obstacleTouched){
							if(!ZGameActivity.INSTANCE.canCutObsticle){
								SoundManager.i().pObstacleClicked();
								AnimationView.INSTANCE.playSpark((int)x2, (int)y2);
								QuickTouchView.INSTANCE.obstacleTouched = true;
							}
						}
						return false;
					}
				}

				if(ZGameActivity.INSTANCE.canCutObsticle)
					for (Figure f : obstacles) {
						if(f.intersects((int)x1, (int)y1, (int)x2, (int)y2)){
							cutObsticle = true;
						}
					}
				else{
					for (Figure f : obstacles) {
						if(f.intersects((int)x1, (int)y1, (int)x2, (int)y2)){
							return false;
						}
					}
				}
			}
			synchronized(mutex){
				for(Ball ball :balls){
					if(ball.intersects(x1,y1,x2,y2)){
						if(QuickTouchView.QINSTANCE.firstPointOut){
							retry();
						}
						return false;
					}
				}
			}
			if(figure.contains(x1, y1) || figure.contains(x2, y2)){
				return false;
			}
			if(figure.intersects((int)x1, (int)y1, (int)x2, (int)y2)){
				QuickTouchView.INSTANCE.obstacleTouched = false;
				return true;
			}
			if(cutObsticle){
				return true;
			}
		}
		return false;
	}

	/**
	 * Only stores the levels; the background shader is SHADER for episode 0 and SHADER2 otherwise.
	 * No level is loaded until setLevel.
	 */
	public void setLevels(ArrayList<Level> levels, int episode) {
		currentLevel = 0;
		this.levels = levels;
		this.episode = episode;
		introBgPaint.setShader(episode==0?Figure.SHADER:Figure.SHADER2);
	}
	/**
	 * Loads level 0 with its intro at once, without changing the shader.
	 */
	public void setEpisodeLevels(ArrayList<Level> levels, int episode) {
		currentLevel = 0;
		this.levels = levels;
		this.episode = episode;
		setLevel(currentLevel, true);
	}

	/**
	 * Resets per-level state and uses only the level's first figure. Figure.totalArea is zeroed
	 * and then set to that figure's area, which is also kept as startArea for bonus maths.
	 * startPlaying runs before placeBalls, so the balls and thread start last.
	 */
	private Level setNextLevel(boolean startAnimation) {
		isWan =false;
		animating = false;
		ZGameActivity.speedFactor = 1;
		levelCuts = 0;
		TouchView.lasttouch = System.currentTimeMillis();
		introPlaing = true;
		level = levels.get(currentLevel);
		bestLevelScore = SettingsService.i().getBestLevelScore(currentLevel, episode);
		morozAlpha = 0;
		hintsCount = 0;
		showHint = false;
		Figure.totalArea = 0;
		figure = level.figures.get(0);
		obstacles = level.obstacles;
		MyButtonGroup.INSTANCE.setAcidActivable(level.obstacles.size()>0);
		updateRegions();

		animatedFigures.clear();
		allFiguresLength = 0;

		animatedFigures.add(figure);
		figure.setPlaying(1);
		Figure.totalArea += figure.getArea();
		startArea = Figure.totalArea;
		allFiguresLength += figure.getSize();
		animatedFigure = null;
		introBgPaint.setAlpha(255);
		ZGameActivity.INSTANCE.canCutObsticle = false;
		if(startAnimation){
			startPlaying();
		}
		if(currentLevel!=0){
			AnimationView.INSTANCE.stop();
		}
		placeBalls();

		paused = false;
		return level;
	}

	/**
	 * Stops the thread, plays the fail flash over the reloaded level and sets isRetried so the
	 * how-to dialog is skipped.
	 */
	public void retry(){
		if(th!=null){
			SoundManager.i().stopEffects();
			th.running = false;
			SoundManager.i().stopEffects();
		}
		failHandler.play();
		failedPlaing = true;
		isRetried = true;
		setLevel(currentLevel, true);
	}
	/**
	 * On the last level it moves to the next episode instead of wrapping.
	 */
	public boolean nextLevel(){
		if(currentLevel == levels.size()-1){
			ZGameActivity.INSTANCE.goTonextEpisode();
		}else{
			setLevel(currentLevel+1, true);
		}
		return true;
	}
	/**
	 * Because setLevel wraps, skipping from the last level loads level 0.
	 */
	public boolean skipLevel(){
		SettingsService.getInstance(ZGameActivity.context).saveUnlockedLevel(currentLevel+1, episode);
		setLevel(currentLevel+1, true);
		return true;
	}


	private boolean showHint, hintsVisible;
	private int hintShown;
	private int hintsCount;
	private int undoPresed;
	private Paint hinPaint;
	private MyList<Ball> tempBalls = new MyList<Ball>();

	/**
	 * Shows hints only when hintsCount is above 0; hintShown grows only on the first show since
	 * hideHints.
	 */
	public boolean showHint(){
		hintsVisible =true;
		if(!showHint && this.hintsCount > 0){
			showHint = true;
			hintShown++;
			myInvalidate();
		}else if (this.hintsCount > 0){
			showHint = true;	
			myInvalidate();
		}

		return false;
	}
	public ArrayList<Figure> getFigures(){
		ArrayList<Figure> res = new ArrayList<Figure>();
		res.add(figure);
		return res;
	}
	/**
	 * Replays the last stored gesture, legal or not; cut checks it again.
	 */
	public void redo() {
		cut(tx1, ty1, tx2, ty2);
	}

	private float tx1,tx2,ty1,ty2;



	public boolean isWan = false;

	private int bestLevelScore;

	@Override
	public synchronized void  animationEnded(ArrayList<float[]> cutlines) {
		res = 0;
		figureCuted = false;
		obsticleCuted = false;
		addedNew = false;
		float areaBefore = figure.getArea();
		for(float[] p : lines){
			if(rcut(p[0], p[1], p[2], p[3],true)){
				figureCuted = true ;
			} else if(res == 0){
				res = 5;
			}

		}
		if(figureCuted || ZGameActivity.INSTANCE.canCutObsticle){
			for(float[] p : lines){
				rcut(p[0], p[1], p[2], p[3],false);
			}
		}
		if(obsticleCuted){
			ZGameActivity.INSTANCE.canCutObsticle = false;
			SettingsService.i().addAcid(-100);
		}
		if(addedNew){
			levelCuts++;
			finishLevel();
		}
		float areaAfter = figure.getArea();
		if((figureCuted || obsticleCuted) && lines.size()>0)
		{
			// Bonus size and chance depend on the area removed relative to the level's start:
			// start 1000 and area 800 down to 500 gives 0.3.
			float cutPercent = (areaBefore - areaAfter)/startArea;	
			ArrayList<Integer> nonChargedList = new ArrayList<Integer>();
			if(!"100".equals(SettingsService.i().boom())){
				nonChargedList.add(1);
			}
			if(!"100".equals(SettingsService.i().acid())){
				nonChargedList.add(2);
			}
			if(!"100".equals(SettingsService.i().time())){
				nonChargedList.add(3);
			}
			Random rand = new Random();
			boolean getBonus ;
			// Above 0.4 a bonus is certain when bestLevelScore is below 3, otherwise 1 in 10.
			// Below that the chance is 2 × cutPercent (0.3 gives 60%) or 0.2 × cutPercent (6%).
			if(cutPercent > 0.4f){
				if(bestLevelScore < 3){
					getBonus = true;
				}else if(rand.nextInt(10)==5){
					getBonus = true;
				}else{
					getBonus = false;
				}
			}else {
				if(bestLevelScore < 3){
					getBonus = 2 * cutPercent > rand.nextFloat();
				}else if(0.2f * cutPercent > rand.nextFloat()){
					getBonus = true;
				}else{
					getBonus=false;
				}
			}
			// Picks at random among resources whose stored value is not "100", and plays the
			// animation at the end of the last line.
			if(getBonus && nonChargedList.size()>0){
				int tmp= rand.nextInt(nonChargedList.size());
				int bonus = getBonusSize(cutPercent);
				switch(nonChargedList.get(tmp)){
				case 1:
					addBoom(lines.get(lines.size()-1), bonus);
					break;
				case 2:
					addAcid(lines.get(lines.size()-1), bonus);
					break;
				case 3:
					addTime(lines.get(lines.size()-1), bonus);
					break;
				}

			}
		}

		myInvalidate();
	}

	/**
	 * Steps by tenths of the start area: 0.25 gives 15, and anything from 0.4 up gives 25.
	 */
	private int getBonusSize(float cutPercent) {
		if(cutPercent>=0.4f){
			return 25;
		}else if(cutPercent>=0.3f){
			return 20;
		}else if(cutPercent>=0.2f){
			return 15;
		}else if(cutPercent>=0.1f){
			return 10;
		}else {
			return 5;
		}
	}
	private void addBoom(float[] line, int val) {
		SettingsService.i().addBoom(val);
		AnimationView.INSTANCE.playBoomAnimation((int)line[2], (int)line[3]);
	}

	private void addAcid(float[] line, int val) {
		SettingsService.i().addAcid(val);
		AnimationView.INSTANCE.playAcidAnimation((int)line[2], (int)line[3]);		
	}

	private void addTime(float[] line, int val) {
		SettingsService.i().addTime(val);
		AnimationView.INSTANCE.playTimeAnimation((int)line[2], (int)line[3]);	}

	/**
	 * Figure speed follows total outline length: 4000 gives 2. endPlay is called directly, so the
	 * intro ends at once and the background fade and any tip start. The gauge target is percent ×
	 * 0.01, so 20 becomes 0.2.
	 */
	public void startPlaying() {
		Figure.VELOCITY = allFiguresLength/2000f;
		introTime = 0;
		prevIntroTime = System.currentTimeMillis();
		introHandler.endPlay();
		startTTime = System.currentTimeMillis();
		hintShown = 0;

		undoPresed = 0;
		MyGradusnik.INSTANCE.setTotal(level.percent*0.01f);

		if(!isRetried){
			ZGameActivity.INSTANCE.showHowToDialog(currentLevel);
		}
		isRetried = false;
	}

	public void hideHints(){
		showHint = false;
		myInvalidate();
	}

	public void myInvalidate(){

	}
	public void stopAnimation() {
		introHandler.stop();
	}

	public int getCurrentLevel(){
		return currentLevel;
	}
	/**
	 * One-shot flag: returns true once after endPlay set it, then false until the next level.
	 */
	public boolean getLevelStartFlag() {
		if(this.levelStartFlag)
		{
			levelStartFlag = false;
			return true;
		}
		return false;
	}

	public float getCurrentArea(){
		return figure.getArea();
	}

	public boolean canDestroyBall(){
		return  balls.size() > MIN_BALLS;
	}
	/**
	 * Gathers non-exploding balls, picks a random index and walks the list to reach it. tempBalls
	 * is cleared afterwards so the next call starts empty.
	 */
	public boolean destroyRandomBall() {
		boolean res = false;
		int ind;
		for(Ball b : balls){
			if(!b.exploding)
				tempBalls.add(b);
		}
		if(tempBalls.size() > MIN_BALLS){
			ind = random.nextInt(tempBalls.size());
			for(Ball b :tempBalls){
				ind--;
				if(ind < 0){
					res = true;
					SoundManager.i().pTouch();
					b.explode();
					break;
				}
			}
		}
		tempBalls.clear();
		return res;
	}

	/**
	 * Ball simulation loop, stopped by clearing running. dt is clamped to 5 to 60 ms, and prevTime
	 * advances by dt rather than jumping to now, so a 200 ms stall is worked off in steps of 60
	 * ms. While paused, time still advances but no ball moves.
	 */
	public class MyThread extends Thread{
		public boolean running = true;
		private MyList<Ball> removed = new MyList<Ball>();
		@Override
		public void run() {
			Ball currentBall = null;
			float[] res;
			long dt;
			while(running){
				if(figure !=null){
					dt = System.currentTimeMillis()  - prevTime;
					if(dt < 5){
						dt = 5;
					}
					if(dt > 60){
						dt = 60;
					}
					prevTime += dt;
					if(!paused)
						synchronized(mutex){
							for(Ball ball : balls){
								ball.update();
								boolean collided = false;
								for(Figure f : obstacles){
									// An obstacle hit (res[2] == 1) takes the ball's new position;
									// only when no obstacle hit does the figure bounce it.
									res = f.ballCollision(ball, dt);
									if(res[2] == 1){
										ball.cx = res[0];
										ball.cy = res[1];
										collided = true;

									}
								}
								if(!collided){
									res = figure.ballCollision(ball, dt);
									ball.cx = res[0];
									ball.cy = res[1];

								}
								// In a type 1 ball's last 5 s its bg flips with the parity of
								// lifeTime / ballReducer. Each flip lowers ballReducer by 8 while
								// it is above 250, so the blinking speeds up, and the sound plays
								// once per newly blinking ball.
								if(ball.type == 1 && ball.timeToExplode - ball.lifeTime  < 5000){
									boolean oldBg = ball.bg;
									ball.bg = ball.lifeTime/ball.ballReducer  % 2 == 0;

									if(currentBall != ball){
										currentBall = ball;
										if(running)
											SoundManager.i().pHintClicked();
									}
									if(oldBg != ball.bg && ball.ballReducer > 250){
										ball.ballReducer -= 8;

									}

								}
								// When the time is up, the ball's stats are regenerated at its
								// position and three new balls are added there.
								if(ball.type == 1 && ball.lifeTime > ball.timeToExplode){
									if(running)
										SoundManager.i().pPuck();
									currentBall = null;
									ball.generateBallStats(ball.cx, ball.cy, 5);
									for(int i = 0 ; i < 3; i++){
										balls.add(new Ball(ball.cx, ball.cy, 5 ));
									}
								}
								if(ball.killed){
									removed.add(ball);
								}
								ball.lifeTime += dt;
							}
						}
					// Killed balls are marked outside the lock so drawing skips them.
					for(Ball b: removed){
						b.removed = true;
					}
					removed.clear();

				}
				try {sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fades the moroz overlay in steps of 25 every 20 ms, up from 0 to 250 and down back to 0.
	 */
	class MorozHandler extends Handler implements Runnable{

		private static final long FADE_SPEED = 20;
		public void sleep() {
			postDelayed(this, FADE_SPEED);
		}
		private long prevFade;
		private boolean gr;
		public void playMoroz(){
			gr = true;
			this.prevFade = System.currentTimeMillis();
			this.sleep();
		}
		public void  unPlayMoroz(){
			gr = false;
			this.prevFade = System.currentTimeMillis();
			this.sleep();
		}

		@Override
		public void run() {
			long dt = System.currentTimeMillis() - prevFade;

			if(dt<FADE_SPEED){
				dt = FADE_SPEED;
			}
			prevFade+=dt;
			if(gr){
				if(morozAlpha <= 230){
					morozAlpha += 25;
					this.sleep();
					myInvalidate();
				}
			}else{
				if(morozAlpha >= 25){
					morozAlpha -= 25;
					this.sleep();
					myInvalidate();
				}
			}

		}
	}
	private boolean levelStartFlagForHint;
	int failBgAlpha = 0;
	private FailHandler failHandler;

	@Override
	public boolean onMyTouchEvent(MotionEvent event) {
		return false;
	}

	/**
	 * Fades the level background from 255 by 0.3 per ms, about 850 ms; onMyDraw draws it only
	 * while bgAlpha is above 0.
	 */
	class FadeHandler extends Handler implements Runnable{

		private static final long FADE_SPEED = 20;
		public void sleep() {
			postDelayed(this, FADE_SPEED );
		}
		private long prevFade;

		public void play(){
			bgAlpha = 255;
			prevFade = System.currentTimeMillis();
			sleep();
		}

		@Override
		public void run() {
			long dt = System.currentTimeMillis() - prevFade ;
			prevFade+= dt;
			bgAlpha -= 0.3f * dt;
			myInvalidate();
			if(bgAlpha  > 0){
				sleep();
			}
		}
	}




	/**
	 * Drives alpha from 0 to π at 0.005 per ms, about 630 ms, so failBgAlpha = 200 sin(alpha)
	 * peaks at 200 halfway. Clearing failedPlaing at π returns drawing to normal.
	 */
	class FailHandler extends Handler implements Runnable{

		private static final long FADE_SPEED = 20;
		public void sleep() {
			postDelayed(this, FADE_SPEED );
		}
		private long prevFade;

		public void play(){
			failBgAlpha = 0;
			alpha =0;
			prevFade = System.currentTimeMillis();
			sleep();
		}
		private double alpha = 0;
		@Override
		public void run() {
			long dt = System.currentTimeMillis() - prevFade;
			prevFade+= dt;
			alpha += 0.005*dt;
			if(alpha > Math.PI){
				alpha = Math.PI;
			}
			failBgAlpha =(int)(200 * Math.sin(alpha));
			myInvalidate();
			if(alpha  <Math.PI){
				sleep();
			}else{
				failedPlaing  = false;
			}
		}
	}
	/**
	 * Intro loop: takes the next queued figure, starts it playing and reposts every 20 ms while
	 * figures remain. endPlay runs when the queue is empty or the loop is stopped.
	 */
	class IntroHandler extends Handler implements Runnable{


		Handler hld = new Handler();
		Runnable rnb = new Runnable() {

			@Override
			public void run() {
				ZGameActivity.INSTANCE.showMsg(level.getTeep(), 2500, true);
			}
		};

		private static final long INTRO_SPEED =20;
		public void sleep() {
			postDelayed(this, INTRO_SPEED );
		}
		private boolean stopped;
		public void play(){
			stopped = false;
			sleep();
		}

		public void stop(){
			stopped = true;
		}
		@Override
		public void run() {
			if(animatedFigure ==null){
				if(animatedFigures.size() > 0){
					animatedFigure = animatedFigures.removeFirst();
					animatedFigure.setPlaying(0);
					introTime = 0;
				}else{
					endPlay();
				}
			}
			if(!stopped && (animatedFigures.size() > 0 || animatedFigure!=null)){
				myInvalidate();
				sleep();

			}
			if(stopped){
				endPlay();
			}

		}
		/**
		 * Ends the intro: sets both start flags, clears introPlaing, starts the background fade
		 * and shows the level tip after 200 ms if there is one.
		 */
		private void endPlay() {
			levelStartFlag = true;
			levelStartFlagForHint = true;
			introPlaing = false;
			AnimationView.INSTANCE.invalidate();
			fadeHandler.play();
			if(level.getTeep()!=null){
				hld.postDelayed(rnb, 200);
			}

		}
	}

	/**
	 * Calls myInvalidate every 20 ms until notStoped is cleared; placeBalls starts it.
	 */
	class RefreshHandler extends Handler implements Runnable{

		private static final long FADE_SPEED =20;
		public void sleep() {
			postDelayed(this, FADE_SPEED );
		}

		public void play(){
			sleep();
		}

		@Override
		public void run() {
			myInvalidate();
			if(notStoped){
				sleep();
			}
		}
	}
	/**
	 * Only the first call records the start, so repeated calls do not shorten the counted pause.
	 */
	public void pauseGame(){
		if(!paused){
			pauseStartTime = System.currentTimeMillis();
			paused = true;
		}
	}
	private long pauseStartTime;
	/**
	 * Moves levelTime forward by the pause length so scoring time excludes it; a 10 s pause adds
	 * 10000 ms.
	 */
	public void unpause(){
		paused = false;
		levelTime +=  System.currentTimeMillis() - pauseStartTime;
	}
	private boolean paused = false;
	private long startTTime;

	/**
	 * True when the point is inside the figure or any remaining obstacle.
	 */
	public boolean isInFigure(float x, float y){
		if(figure.contains(x, y)){
			return true;
		}

		for(Figure f: obstacles){
			if(f.contains(x, y)){
				return true;
			}
		}
		return false;
	}
}
