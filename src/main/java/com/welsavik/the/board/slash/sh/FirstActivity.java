/*
 * Runs the main menu. It keeps itself in a static INSTANCE and offers start, settings, more and
 * howTo, which open other screens. MyFirstLayout's animation is started on resume and when focus
 * is gained, and stopped on pause. Back opens an exit dialog whose yes answer finishes the
 * activity. onDestroy releases the sound manager and the shared bitmaps of Ball, Figure and
 * EpisodeActivity.
 */
package com.welsavik.the.board.slash.sh;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.cysarel.ExitDialog;

public class FirstActivity extends DefaultActivity {
	
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null while no main menu exists.
	 */
	protected static FirstActivity INSTANCE = null;
	
	protected static final int DIALOG_EXIT = 101;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		INSTANCE=this;
		setContentView(R.layout.first);
		View ad = findViewById(R.id.adView);
		if(ad!=null) ad.getLayoutParams().height=(int)Level.AD_HEIGHT;
	}
	
	@Override
	protected void onPause() {
		((MyFirstLayout)findViewById(R.id.firsScreen)).onPause();
		if(!intentStart)
			SoundManager.getInstance(this).stopBgLoop();
		((MyFirstLayout)findViewById(R.id.firsScreen)).stopAnime();
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SoundManager.getInstance(this).cleanup();
		Ball.destroyBmps();
		Figure.destroyBmps();
		EpisodeActivity.destroyBitmas();
		INSTANCE=null;
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id==DIALOG_EXIT) {
			try {
				ExitDialog.ExitDialogListener exitDialogListener = new ExitDialog.ExitDialogListener() {
					@Override
					public void onYesClicked() {
						finish();
					}
					@Override
					public void onNoClicked() {
						
					}
				};
				return new ExitDialog(this, exitDialogListener,getPackageName());
			} catch(Error e){
				e.printStackTrace();
			}
			
		}
		return super.onCreateDialog(id);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Consumes the first Back press so the activity is not finished directly; leaving goes
			// through the dialog's yes answer.
			showDialog(DIALOG_EXIT);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Restarts the animation whenever the window regains focus, for example after the exit
		// dialog closes.
		if(hasFocus)
			((MyFirstLayout)findViewById(R.id.firsScreen)).startAnime();
	}
	
	/**
	 * intentStart is marked before launching, so onPause keeps the background loop playing.
	 */
	public void start(){
		intentStart=true;
		Intent i = new Intent(this, EpisodeActivity.class);		
		i.putExtra(EpisodeActivity.EPISODE, 0);		
		startActivity(i);
	}
	
	public void settings(){
		intentStart=true;
		Intent i = new Intent(this, SettingsActivity.class);		
		startActivity(i);
	}
	
	/**
	 * Sets no intentStart, so opening the store makes onPause stop the background loop.
	 */
	public void more(){
		startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://details?")
				));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-inflates the layout on every resume, replacing the one set in onCreate, so the
		// MyFirstLayout lookups below reach the fresh view.
		setContentView(R.layout.first);
		View ad = findViewById(R.id.adView);
		if(ad!=null) ad.getLayoutParams().height=(int)Level.AD_HEIGHT;
		((MyFirstLayout)findViewById(R.id.firsScreen)).setBackGroundID(R.drawable.levels_bg);
		((MyFirstLayout)findViewById(R.id.firsScreen)).onResume();
		((MyFirstLayout)findViewById(R.id.firsScreen)).startAnime();
	}

	public void howTo() {
		intentStart=true;
		startActivity(new Intent(this, HowToActivity.class));
	}
	
}
