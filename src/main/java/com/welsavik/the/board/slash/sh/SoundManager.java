/*
 * Plays the game's sound effects through a SoundPool and its background music through a
 * MediaPlayer, behind a lazily created singleton. Construction loads every clip into the pool
 * under small integer keys, and the named play methods call playSound with those keys. Effects
 * play only while the sound setting in SettingsService is on, and music only while the music
 * setting is on. The last stream id for each key is kept so stopEffects can stop them, and cleanup
 * releases both players and drops the singleton so the next getInstance builds a fresh one.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SoundManager {

	public static final int BUTTON_PRESSED = 5, LEVEL_FAILED = 4,
			SHORT_BEEP = 7, START_LEVEL = 6;
	public static final int SHOW_ERROR = 2, RIGHT_TOUCH = 3;

	private static SoundManager _instance;
	private SoundPool mSoundPool;
	private AudioManager mAudioManager;
	private Context mContext;
	private HashMap<Integer, Integer> mSoundPoolMap;
	/**
	 * Maps each sound key to the stream id returned by its last play call; a later play of the
	 * same key replaces the entry.
	 */
	private Map<Integer, Integer> mStreamMap = new ConcurrentHashMap<Integer, Integer>();
	private MediaPlayer mediaPlayer;
	private int current = 0;
	private SettingsService mSettingService;
	/**
	 * Set only when init completes; any exception during setup is swallowed and leaves this false.
	 */
	private boolean inited;

	private SoundManager(Context theContext) {
		init(theContext);
		mSettingService = SettingsService.getInstance(theContext);

	}

	static void initContext(Context context) {
		getInstance(context);
	}

	public static synchronized SoundManager getInstance(Context theContext) {
		if (_instance == null) {
			_instance = new SoundManager(theContext);
		}
		return _instance;
	}

	public boolean isInited() {
		return inited;
	}

	private void init(Context theContext) {
		try {
			mContext = theContext;
			// Allows up to 40 effects to play at once on the music stream.
			mSoundPool = new SoundPool(40, AudioManager.STREAM_MUSIC, 0);
			mSoundPoolMap = new HashMap<Integer, Integer>();
			mAudioManager = (AudioManager) mContext
					.getSystemService(Context.AUDIO_SERVICE);
			loadSounds();
			inited = true;
		} catch (Exception e) {
		}
	}

	private void loadSounds() {
		// Keys passed to playSound are the keys used in this map, and the public constants refer
		// to them.
		mSoundPoolMap.put(1, mSoundPool.load(mContext, R.raw.button_click, 1));
		mSoundPoolMap.put(2, mSoundPool.load(mContext, R.raw.beep7, 1));
		mSoundPoolMap.put(3, mSoundPool.load(mContext, R.raw.c2, 1));
		mSoundPoolMap.put(4, mSoundPool.load(mContext, R.raw.hint, 1));
		mSoundPoolMap.put(5, mSoundPool.load(mContext, R.raw.touch, 1));
		mSoundPoolMap.put(7, mSoundPool.load(mContext, R.raw.click2, 1));
		mSoundPoolMap
				.put(8, mSoundPool.load(mContext, R.raw.zlasher_alarm, 1));
		mSoundPoolMap
				.put(9, mSoundPool.load(mContext, R.raw.obstacle_hit, 1));
		mSoundPoolMap.put(10, mSoundPool.load(mContext, R.raw.ooh, 1));
		mSoundPoolMap.put(11, mSoundPool.load(mContext, R.raw.yeah, 1));
		mSoundPoolMap.put(12, mSoundPool.load(mContext, R.raw.wow1, 1));
		mSoundPoolMap.put(13, mSoundPool.load(mContext, R.raw.wow2, 1));
		mSoundPoolMap.put(14, mSoundPool.load(mContext, R.raw.luck, 1));


	}

	public void pHintClicked() {
		playSound(8, 1);
	}

	public void pObstacleClicked() {
		playSound(9, 1);
	}

	public void pHint() {
		playSound(4, 1);
	}

	public void pTouch() {
		playSound(5, 1);
	}

	public void pPuck() {
		try {
			if (mSettingService.isSoundOn()) {
				float volume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				// Converts the system music volume to a 0 to 1 ratio, for example 10 of 15 gives
				// about 0.67; this method then doubles it, while playSound halves it.
				volume = volume
						/ mAudioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// left and right volume
				mStreamMap.put(5, mSoundPool.play(mSoundPoolMap.get(5), volume * 2, 2 * volume,
						1, 0, 1f));
			}
		} catch (Exception e) {
		}

	}

	public void pClick() {
		playSound(2, 1);

	}

	public void pCut() {
		playSound(3, 1);

	}

	public void pOldHintClicked() {
		playSound(9, 1);

	}

	public void pFailedLevel() {
		playSound(10, 1);
	}

	public void pWinLevelLowScore() {
		playSound(11, 1);
	}

	public void pWinLevelMediumScore() {
		playSound(12, 1);
	}

	public void pWinLevelHighScore() {
		playSound(13, 1);
	}
	public void pWinAllLevels() {
		playSound(14, 1);
	}

	private int bgID;

	public void playBgLoop(int id, float volume) {
		try {
			if (!mSettingService.isMusicOn()) {
				return;
			}
			// Returns early when the same track is already playing, so repeated calls do not
			// restart it.
			if (mediaPlayer != null && mediaPlayer.isPlaying()
					&& bgID == id) {
				return;
			}
			bgID = id;
			stopBgLoop();
			// Releases the previous player before creating a new one, so only one music player is
			// held at a time.
			if (mediaPlayer != null) {
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(mContext, id);
			mediaPlayer.setLooping(true);
			mediaPlayer.setVolume(volume, volume);
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
				}
			});

			mediaPlayer.start();
		} catch (Exception e) {
		}
	}

	private int loppSoundID;

	public void stopBgLoop() {
		try {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
		} catch (Exception e) {
		}

	}

	public void playSound(int index, float speed) {
		try {

			if (mSettingService.isSoundOn()) {
				float volume = mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);
				volume = volume
						/ mAudioManager
								.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				// Plays at half the system volume ratio on both channels, at priority 1 with no
				// loop, using speed as the playback rate.
				mStreamMap.put(index, mSoundPool.play(mSoundPoolMap.get(index), volume * .5f, .5f
						* volume, 1, 0, speed));
			}
		} catch (Exception e) {
		}

	}

	public void cleanup() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		mSoundPool.release();
		mSoundPool = null;
		mSoundPoolMap.clear();
		mAudioManager.unloadSoundEffects();
		// Clearing the singleton means the next getInstance call reloads every sound.
		_instance = null;

	}

	public static SoundManager i() {
		return getInstance(DefaultActivity.CONTEXT);
	}

	public void stopEffects() {
		if (mSoundPool == null || mSoundPoolMap == null) {
			return;
		}
		// Stops only the last stream recorded for each key; earlier overlapping plays of the same
		// key are not tracked.
		for (Integer stream : mStreamMap.values()) {
			mSoundPool.stop(stream);
		}
	}
}
