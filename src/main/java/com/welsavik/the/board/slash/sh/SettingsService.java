/*
 * Keeps the game's saved state in one SharedPreferences file, reached through a lazily created
 * singleton: sound and vibration toggles, per-episode unlocked levels and scores, item and gold
 * counters, rating-prompt counters and the ads-free flag. Per-episode keys are built as "e" +
 * episode + key, with the level number appended for per-level values. Gold, boom, acid, time and
 * skip counts are also cached as display strings, filled by initData on first read and refreshed
 * by each add method after it commits. The static fields hold drawing sizes that initDIPs or
 * reinit set before use.
 */
package com.welsavik.the.board.slash.sh;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

public class SettingsService {
	public static final String UNLOCKED_LEVEL = "unlocked_level",
			RESUME_LEVEL = "resume_level", RESUME_DIFF = "resume_diff",
			CURRENT_LEVEL = "current_level", MOVES = "moves", GAME_DIFF = "game_diff", GAME_MODE = "game_mode", SECONDS = "seconds", LEVEL = "level";
	/**
	 * Drawing sizes shared across the app; they stay zero until initDIPs or reinit assigns them.
	 */
	public static  int REG_RADIUS, BIG_ELIPSE_WIDTH;
	public static float BIG_ELIPSE_SIZE, BIG_TEXT_SIZE,
			REG_TEXT_SIZE;
	public static final int BASE_POINTS = 1000;
	public static final int GAME_DIFF_EASY = 0, GAME_DIFF_MEDIUM = 1,
			GAME_DIFF_HARD = 2;
	public static final int MODE_NEW_GAME = 0, MODE_RESUME_GAME = 1;
	public static final int MODE_MULTITOUCH = 0, MODE_SINGLE_TOUCH = 1;
	public static final int FULL_MULTITOUCH = 0;
	public static final int NOT_FULL_MULTITOUCH = 1;
	public static final int NO_MULTITOUCH = 2;
	/**
	 * Device touch capability, checked by getTouchMode; with NO_MULTITOUCH the stored touch mode
	 * is ignored.
	 */
	public static int MULTITOUCH_MODE = NO_MULTITOUCH;
	/**
	 * Skip points needed for one level skip; skips() shows the stored points divided by this.
	 */
	static final int SKIPE_LEVEL_POINTS = 15;

	private static final String SOUND_ON = "SOUND_ON",
			MUSIC_ON = "MISIC_ON", VIBRATION_ON = "VIBRATION_ON",
			SHAKE_ON = "SHAKE_ON";
	private static final String FIRST = "first", SECOND = "second",
			THIRD = "third";

	private static final int LEVELS_IN_SCENE = 10;

	private static final String LEVEL_PREFIX = "LEVEL_PREFIX";
	private static final String SKIPE_POINTS_PREFIX = "SKIPE_POINTS_PREFIX";
	private static final String LEVEL_SCN_PREFIX = "LEVEL_SCN_PREFIX";
	private static final String TIME_COUNT = "TIME_COUNT";
	private static final String BOOM_COUNT = "BOOM_COUNT";
	private static final String ACID_COUNT = "ACID_COUNT";
	private static final String RATED = "RATED";
	private static final String RATE_COUNT = "RATE_COUNT";
	
		
	private static final String GOLD_COUNT = "GOLD_COUNT";
	private static final String LEVEL_SCN_TOTAL_PREFIX = "LEVEL_SCN_TOTAL_PREFIX";
	private static final String SUCCESS_COUNT = "success_count";
	private static final String GIVEN_ANSWERS = "given_answers";
	private static final String INDEX_MESSAGE = "index_message";
	
	private static final String TOUCH_MODE = "TOUCH_MODE";

	private static final String SKIPE_POINTS_COUNT = "SKIPE_POINTS_COUNT";

	private static final String ADS_FREE = "ADS_FREE";

	// in-app product ids
	public static final String GOLD_1_ID = "gold_1", GOLD_2_ID = "gold_2",
			GOLD_3_ID = "gold_3", GOLD_4_ID = "gold_4";

	// customize IM price
	public static final int PRICE_1 = 30, PRICE_2 = 50, PRICE_3 = 100,
			PRICE_4 = 150, BOOM_PRICE = 5, ACID_PRICE = 3, TIME_PRICE = 4,
			SKIP_PRICE = 1;

	public static final String GOLD_1 = "20", GOLD_2 = "50", GOLD_3 = "100",
			GOLD_4 = "150";

	public static final String DEFAULT_PRICE = " 142";

	/**
	 * Single shared instance, created on the first getInstance call and kept for the life of the
	 * process.
	 */
	private static SettingsService sInstance;

	private SharedPreferences mSettings;
	/**
	 * Cached display strings; a null money means initData has not yet run, which the accessors
	 * below check.
	 */
	private String money;
	private String boom;
	private String acid;
	private String time;
	public static int E, X_TEXT_OFFSET, Y_TEXT_OFFSET;
	

	public String money() {
		if (money == null) {
			initData();
		}
		return money;
	}

	public String boom() {
		if (money == null) {
			initData();
		}
		return boom;
	}

	public String acid() {
		if (money == null) {
			initData();
		}
		return acid;
	}

	public String time() {
		if (money == null) {
			initData();
		}
		return time;
	}

	private static final String PREFS_NAME = "sdhfisadasdasfreh.dlfgro";

	/**
	 * Assigns fixed sizes whatever the screen metrics say; for example X_TEXT_OFFSET = (int)
	 * -(35/3) = -11 and Y_TEXT_OFFSET = (int) (35/2.7) = 12.
	 */
	public static void initDIPs(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		BIG_ELIPSE_SIZE = 45;
		BIG_TEXT_SIZE = 40;
		REG_TEXT_SIZE = 35;
		BIG_ELIPSE_WIDTH = 35;
		REG_RADIUS = 35;
		E = 6;
		X_TEXT_OFFSET = (int) -(REG_TEXT_SIZE/3); 
		Y_TEXT_OFFSET = (int) (REG_TEXT_SIZE/2.7);
	}

	/**
	 * Scales the initDIPs sizes by 3/5, for example REG_TEXT_SIZE 35 to 21, which gives offsets of
	 * -7 and 7; the integer fields use integer math, so 35*3/5 is 21.
	 */
	public static void reinit() {
		BIG_ELIPSE_SIZE = 27.000002F;
		BIG_TEXT_SIZE = 40 * 3f / 5;
		REG_TEXT_SIZE = 35 * 3f / 5;
		BIG_ELIPSE_WIDTH = 35 * 3 / 5;
		REG_RADIUS = 35 * 3 / 5;
		E = 3;
		X_TEXT_OFFSET = (int) -(REG_TEXT_SIZE/3); 
		Y_TEXT_OFFSET = (int) (REG_TEXT_SIZE/2.7);
	}
	private SettingsService(Context context) {
		mSettings = context.getSharedPreferences(PREFS_NAME, 0);
	}

	@Deprecated
	public static SettingsService getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new SettingsService(context);
		}
		return sInstance;
	}

	public void saveSoundOn(boolean on) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(SOUND_ON, on);
		editor.commit();
	}

	public void saveMusicOn(boolean on) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(MUSIC_ON, on);
		editor.commit();
	}


	public void changeMusicOnOff() {
		// Reads the current value, which defaults to on, and stores its opposite.
		boolean isMusicOn = !isMusicOn();
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(MUSIC_ON, isMusicOn);
		editor.commit();
	}

	
	public void saveVibrationOn(boolean on) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(VIBRATION_ON, on);
		editor.commit();
	}

	public void saveShakeOn(boolean on) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(SHAKE_ON, on);
		editor.commit();
	}

	public boolean isSoundOn() {
		return mSettings.getBoolean(SOUND_ON, true);
	}

	public boolean isMusicOn() {
		return mSettings.getBoolean(MUSIC_ON, true);
	}

	public boolean isVibrationOn() {
		return mSettings.getBoolean(VIBRATION_ON, true);
	}

	public boolean isShakeOn() {
		return mSettings.getBoolean(SHAKE_ON, true);
	}

	public int getUnlockedLevel(int episode) {
		return mSettings.getInt("e"+episode+UNLOCKED_LEVEL, 0);
	}

	/**
	 * Only raises the stored value: it returns false without writing when the saved level is
	 * already at or above number.
	 */
	public boolean saveUnlockedLevel(int number, int episode) {
		if (getUnlockedLevel(episode) >= number) {
			return false;
		}

		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt("e"+episode+UNLOCKED_LEVEL, number);
		editor.commit();
		return true;
	}

	public int getLevelScore(int number, int episode) {
		return mSettings.getInt("e"+episode+LEVEL_PREFIX + number, 0);
	}

	public int getBestLevelScore(int number, int episode) {
		return mSettings.getInt("e"+episode+LEVEL_SCN_PREFIX + number, 0);
	}

	public int getTotalScore() {
		return mSettings.getInt(LEVEL_SCN_TOTAL_PREFIX, 0);
	}

	/**
	 * Saves a level result only when scenarios beats the stored best; otherwise it returns {false,
	 * 0}. The result is {commit succeeded, points awarded}.
	 */
	public Object[] saveLevelScore(int number, int level, int scenarios, int episode) {
		int bestSoFar = getBestLevelScore(number, episode);
		SharedPreferences.Editor editor;
		if (bestSoFar >= scenarios) {
			return new Object[] { false, 0 };
		}
		int oldLevel = 	mSettings.getInt("e"+episode+LEVEL_PREFIX + number, 0);

		editor = mSettings.edit();
		editor.putInt("e"+episode+LEVEL_PREFIX + number, level);
		editor.putInt("e"+episode+LEVEL_SCN_PREFIX + number, scenarios);
		// Adjusts the running total by the improvement: with a total of 20, an old best of 3 and a
		// new value of 5, the total becomes 20 - 3 + 5 = 22.
		editor.putInt(LEVEL_SCN_TOTAL_PREFIX, mSettings.getInt(
				LEVEL_SCN_TOTAL_PREFIX, 0)
				- bestSoFar + scenarios);
		int points = 0;
		// Rewards only a higher level than before: reaching 2 gives 1 point, and reaching 3 gives
		// 1 from level 2 or 2 from a lower level. Level values above 3 give 0.
		if (oldLevel < level) {
			if (level <= 1)
				points = 0;
			if (level == 2)
				points = 1;
			if (level == 3) {
				if (oldLevel == 2) {
					points = 1;
				} else {
					points = 2;
				}
			}
			// These calls commit their own edits before the editor above is committed.
			addGold(points);
			addSkipPoint(points);
		}

		return new Object[] { editor.commit(), points };
	}

	public int getTotalScore(int episode) {
		int totalScore = 0;
		int maxLevels = getUnlockedLevel(episode);
		// The loop includes the unlocked index itself, so it sums levels 0 through the unlocked
		// level.
		for (int i = 0; i <= maxLevels; i++) {
			totalScore += getLevelScore(i, episode);
		}
		return totalScore;
	}

	public int getUnlockedLevelCount(int episode) {
		return getUnlockedLevel(episode);
	}

	/**
	 * Without multitouch support this always returns single touch. Otherwise the stored mode wins,
	 * and when none is stored the default follows the device capability.
	 */
	public int getTouchMode() {
		if (MULTITOUCH_MODE == NO_MULTITOUCH) {
			return MODE_SINGLE_TOUCH;
		}
		return mSettings.getInt(TOUCH_MODE, MULTITOUCH_MODE == NOT_FULL_MULTITOUCH ? MODE_SINGLE_TOUCH : MODE_MULTITOUCH);
	}	
	
	public void setTouchMode(int mode) {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putInt(TOUCH_MODE, mode);
		editor.commit();
	}

	public static SettingsService i() {
		// Uses the static context held by DefaultActivity, so that context must be set before the
		// first call.
		return getInstance(DefaultActivity.CONTEXT);
	}

	public void setRated() {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(RATED, true);
		editor.commit();

	}

	public boolean isRated() {
		return mSettings.getBoolean(RATED, false);
	}

	/**
	 * Adds count, which may be negative, and caps the total at 100. The cached string is updated,
	 * and the button animation runs only for gains and only when the button group exists.
	 */
	public void addBoom(int count) {
		SharedPreferences.Editor editor = mSettings.edit();
		int total = getBoomCount() + count;
		if (total > 100) {
			total = 100;
		}
		editor.putInt(BOOM_COUNT, total);
		editor.commit();
		boom = total + "";
		if (count > 0 && MyButtonGroup.INSTANCE != null) {
			MyButtonGroup.INSTANCE.animateBoom(total);
		}
	}

	private int getBoomCount() {
		return mSettings.getInt(BOOM_COUNT, 0);

	}

	public void addAcid(int count) {
		SharedPreferences.Editor editor = mSettings.edit();
		int total = getAcidCount() + count;
		if (total > 100) {
			total = 100;
		}
		editor.putInt(ACID_COUNT, total);
		editor.commit();
		acid = total + "";
		if (count > 0 && MyButtonGroup.INSTANCE != null) {
			MyButtonGroup.INSTANCE.animateAcid(total);
		}
	}

	private int getAcidCount() {
		return mSettings.getInt(ACID_COUNT, 0);

	}

	public void addTime(int count) {
		SharedPreferences.Editor editor = mSettings.edit();
		int total = getTimeCount() + count;
		if (total > 100) {
			total = 100;
		}
		editor.putInt(TIME_COUNT, total);
		editor.commit();
		time = total + "";
		if (count > 0 && MyButtonGroup.INSTANCE != null) {
			MyButtonGroup.INSTANCE.animateTime(total);
		}
	}

	private int getTimeCount() {
		return mSettings.getInt(TIME_COUNT, 0);

	}

	/**
	 * Synchronized because it reads, adds and writes the total in separate steps; unlike the item
	 * counters, it has no upper cap.
	 */
	public synchronized void addGold(int count) {
		SharedPreferences.Editor editor = mSettings.edit();
		int total = getGoldCount() + count;
		editor.putInt(GOLD_COUNT, total);
		editor.commit();
		money = total + "";

	}

	private int getGoldCount() {
		return mSettings.getInt(GOLD_COUNT, 0);

	}

	public void initData() {
		money = getGoldCount() + "";
		time = getTimeCount() + "";
		acid = getAcidCount() + "";
		boom = getBoomCount() + "";
		// Shows whole skips only: the default of 45 points gives "3".
		skipePoints = getSkipePoints() / SettingsService.SKIPE_LEVEL_POINTS + "";

	}

	/**
	 * Compares the cached string, so initData or addBoom must have run first; the item counts only
	 * as ready at exactly 100.
	 */
	public boolean hasBoom() {
		return boom.equals("100");
	}

	public boolean getBoom() {
		if (!boom.equals("100")) {
			return false;
		}
		// Spends a full charge by bringing the stored count from 100 back to 0.
		addBoom(-100);
		return true;
	}

	public boolean canGetAcid() {
		return acid.equals("100");
	}

	public boolean getAcid() {
		if (!acid.equals("100")) {
			return false;
		}
		addAcid(-100);
		return true;
	}

	public boolean getTime() {
		if (!time.equals("100")) {
			return false;
		}
		addTime(-100);
		return true;
	}

	/**
	 * Returns the gold granted by a product id, or 0 for an unknown or null id.
	 */
	public static int getGoldValue(String productId) {
		if (GOLD_1_ID.equals(productId)) {
			return Integer.parseInt(GOLD_1);
		} else if (GOLD_2_ID.equals(productId)) {
			return Integer.parseInt(GOLD_2);
		} else if (GOLD_3_ID.equals(productId)) {
			return Integer.parseInt(GOLD_3);
		} else if (GOLD_4_ID.equals(productId)) {
			return Integer.parseInt(GOLD_4);
		}
		return 0;
	}

	public boolean showRate() {

		SharedPreferences.Editor editor;
		boolean result = false;
		int rateShownCount = mSettings.getInt(RATE_COUNT, 0);
		// Once the prompt has been shown more than 5 times, the call returns false and stops
		// counting successes, so the prompt appears at most 6 times.
		if (rateShownCount > 5) {
			return false;
		}
		int count = mSettings.getInt(SUCCESS_COUNT, 0);

		editor = mSettings.edit();
		editor.putInt(SUCCESS_COUNT, ++count);
		editor.commit();
		// Every 10th counted success, for example the 10th or 20th, shows the prompt and records
		// one more showing.
		if (count % 10 == 0) {
			result = true;
		}
		if (result) {
			editor = mSettings.edit();
			editor.putInt(RATE_COUNT, ++rateShownCount);
			editor.commit();

		}

		return result;
	}


	public void addSkipPoint(int points) {
		SharedPreferences.Editor editor = mSettings.edit();
		int total = getSkipePoints() + points;
		editor.putInt(SKIPE_POINTS_COUNT, total);
		editor.commit();
		skipePoints = total / SKIPE_LEVEL_POINTS + "";

	}

	private String skipePoints;

	public String skips() {
		if (money == null) {
			initData();
		}
		return skipePoints;
	}

	/**
	 * Spends SKIPE_LEVEL_POINTS only when enough are stored; otherwise it changes nothing and
	 * returns false.
	 */
	public boolean skipeLevel() {
		if (getSkipePoints() < SKIPE_LEVEL_POINTS) {
			return false;
		}
		addSkipPoint(-SKIPE_LEVEL_POINTS);
		return true;
	}

	public int getSkipePoints() {
		// A player with nothing stored starts with three skips' worth of points, 45.
		return mSettings.getInt(SKIPE_POINTS_COUNT, SettingsService.SKIPE_LEVEL_POINTS * 3);
	}

	public boolean getAdsFree() {
		return mSettings.getBoolean(ADS_FREE, false);
	}

	public void setAdsFree() {
		SharedPreferences.Editor editor = mSettings.edit();
		editor.putBoolean(ADS_FREE, true);
		editor.commit();

	}
	
	public static final class FaceSets {
		public static final int GLOW = 0, SQUARE = 1, CIRCLE = 2, CUBE = 3;
	}

}
