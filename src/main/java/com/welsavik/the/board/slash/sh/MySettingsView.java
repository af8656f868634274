/*
 * Draws a music icon and a sound icon on top of the layout's children and toggles the matching
 * SettingsService flags when a tap both starts and ends on an icon. Each icon shows its on or off
 * bitmap according to the current setting. Bitmaps, positions and hit rectangles are built lazily
 * by init, because the view's size is only known after layout. They are released by destroy, which
 * runs through the OnDestoyListener registration. Clearing inited there makes the next draw
 * rebuild the bitmaps. Turning music on also starts the background loop, and turning it off stops
 * it.
 */
package com.welsavik.the.board.slash.sh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MySettingsView extends LinearLayout implements OnDestoyListener {
	
	//======================================================
	// Fields
	//======================================================

	private Bitmap musicOn;
	private Bitmap musicOff;
	private float musicY;
	private int musicX;
	
	private Bitmap soundOn;
	private Bitmap soundOff;
	private float soundY;
	private int soundX;
	
	
	/**
	 * Guards init so that bitmaps are decoded once per lifetime; destroy resets it so they are
	 * rebuilt.
	 */
	private boolean inited = false;
	
	/**
	 * Touch hit areas; they stay null until init has run at least once.
	 */
	private RectF rMusic;
	private RectF rSound;
	
	/**
	 * Set on ACTION_DOWN inside an icon, so a toggle needs both press and release on the same
	 * icon.
	 */
	private boolean isMusicActive;
	private boolean isSoundActive;
	
	//======================================================
	// Constructor
	//======================================================

	public MySettingsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		
	}

	//======================================================
	// Override methods
	//======================================================
	
	@Override
	protected void dispatchDraw(Canvas c) {
		// Children are drawn first so the icons land on top of them.
		super.dispatchDraw(c);
		
		init();
		
		boolean isMusicOn = SettingsService.i().isMusicOn();
		Bitmap md = isMusicOn ? musicOn : musicOff;
		c.drawBitmap(md, musicX, musicY, null);
		
		boolean isSoundOn = SettingsService.i().isSoundOn();
		Bitmap sd = isSoundOn ? soundOn : soundOff;
		c.drawBitmap(sd, soundX, soundY, null);
	}

	private void init() {
		if(!inited) {
			inited = true;
			
			musicOn = Utils.getScaledBitmap(0.8f, R.drawable.b_music_on);	
			musicOff = Utils.getScaledBitmap(0.8f, R.drawable.music_off);
			
			soundOn = Utils.getScaledBitmap(0.8f, R.drawable.sound_on);	
			soundOff = Utils.getScaledBitmap(0.8f, R.drawable.sound_off);
			
			musicX = (getWidth() - musicOn.getWidth()) / 2;
			// Centres a block 2.5 icon heights tall; with view height 1000 and icon height 100,
			// musicY = (1000 - 250) / 2 = 375 and soundY = 375 + 120 = 495.
			musicY = (getHeight() - 1.25f * musicOn.getHeight() * 2) / 2;			
			
			soundX = musicX;
			soundY = musicY + musicOn.getHeight() * 1.2f;
			
			// Hit areas take the size of the on bitmaps, while the off bitmaps are drawn at the
			// same origin.
			rMusic = new RectF(musicX,
					musicY,
					musicX + musicOn.getWidth(),
					musicY + musicOn.getHeight());
			
			rSound = new RectF(soundX,
					soundY,
					soundX + soundOn.getWidth(),
					soundY + soundOn.getHeight());
		}
	}

	@Override
	public void destroy() {
		Utils.dbmp(musicOn);
		musicOn = null;
		
		Utils.dbmp(musicOff);
		musicOff = null;
		
		Utils.dbmp(soundOn);
		soundOn = null;
		
		Utils.dbmp(soundOff);
		soundOff = null;
		
		// The hit rectangles are kept, so touches still use the old geometry until the next draw
		// rebuilds everything.
		inited = false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean res;
		
		if(e.getAction() == MotionEvent.ACTION_DOWN) {
			
			// A touch can arrive before the first draw; forcing init here keeps the contains calls
			// below from hitting null rectangles.
			if(rMusic == null) {
				inited = false;
				init();
			}
			
			if(rMusic.contains(e.getX(), e.getY())) {
				isMusicActive = true;
				
				SoundManager.i().pClick();
			}
			
			if(rSound.contains(e.getX(), e.getY())) {
				isSoundActive = true;
				
				SoundManager.i().pClick();
			}
			
			invalidate();
			
			// Consuming ACTION_DOWN is what makes the framework deliver the matching ACTION_UP to
			// this view.
			res = true;
		} else {
			if(e.getAction() == MotionEvent.ACTION_UP){
				
				// Reads the current setting, saves its inverse, then starts or stops the
				// background loop to match the new value.
				if(rMusic.contains(e.getX(), e.getY()) &&
						isMusicActive) {
					boolean newMusicOn = !SettingsService.i().isMusicOn();
					SettingsService.i().saveMusicOn(newMusicOn);
					
					if(newMusicOn) {
						SoundManager.i().playBgLoop(R.raw.loop3, 0.8f);
					} else {
						SoundManager.i().stopBgLoop();
					}
				}
				
				if(rSound.contains(e.getX(), e.getY()) &&
						isSoundActive) {
					SettingsService.i().saveSoundOn(!SettingsService.i().isSoundOn());
				}
				
				// Both press flags are cleared on every release, wherever it lands, so a drag off
				// an icon cancels the toggle.
				isSoundActive = false;
				isMusicActive = false;
				
				invalidate();
			}
			
			res = super.onTouchEvent(e);
		}
		
		return res;
	}

}
