/*
 * Base activity for the screens. It keeps the latest resumed or created instance in the static
 * CONTEXT and generates the levels once on creation. On the first window focus it creates the ad
 * view unless the app is ads-free. stop, called from both onStop and onResume, unbinds the view
 * tree, destroys the ad and notifies the registered destroy listeners. The showMsg overloads work
 * out a position and size and pass the message to the MyToastView in the layout.
 */
package com.welsavik.the.board.slash.sh;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdView;

import java.util.ArrayList;

public class DefaultActivity extends Activity {
	public static DefaultActivity CONTEXT;


	protected Point addSize;
	protected  AdView adView;
	protected int mode;
	boolean intentStart = false;
	private boolean adInit = false;
	private ArrayList<OnDestoyListener> listeners;
	
	static int soundID=R.raw.loop3;
	static float volume=0.4f;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CONTEXT=this;
		if(Level.notInited) {
			Level.generateLevels();
		}

	}

	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// adInit limits this to once until stop clears it, so a resumed screen builds its ad again
		// on the next focus.
		if(hasFocus&&!adInit){
			if(!SettingsService.i().getAdsFree()) {
				adView = Utils.initAdView(this);
			}

			
			adInit=true;
		
		}
	}
	

	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}





	protected void onStop() {
		stop();
		super.onStop();
	
	}

	/**
	 * Acts only after the ad setup has run. Each teardown step is wrapped on its own, so a failure
	 * in one does not skip the rest. Listeners are notified once and then dropped.
	 */
	public synchronized void stop() {
		
		if(adInit) {
			
			try {
				findViewById(R.id.adView).setBackgroundDrawable(null);
			} catch (Throwable e) {
				
			}
			try {
				View view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
				unbindDrawables(view);
			} catch(Throwable e) {
				
			}
			if(adView!=null) {
			
				adView.destroy();
			
			
			}
			if(listeners!=null) {
				for(OnDestoyListener l:listeners) {
					try {
						l.destroy();
					} catch (Throwable e) {
						
					}
				}
				listeners.clear();
				System.gc();
			}
			
			adInit=false;
		}
		
	}
	public void showMsg(String msg, long time, boolean hideOnTouch) {
		
		// Places the message at 10% of the display width and two thirds of its height.
		showMsg(msg, time, Level.DISPLAY_WIDTH*0.1f, Level.DISPLAY_HEIGHT*2f/3f, hideOnTouch);
	
	}
	public void showMsg(String msg,  long time, float w, boolean hideOnTouch) {

		// The height is a fixed ratio of the width; the box is centred horizontally and sits three
		// quarters of the way down the free vertical space.
		float h = 0.3498965f*w;

		float x=(Level.DISPLAY_WIDTH-w)/2;
		float y=(Level.DISPLAY_HEIGHT-h)*3f/4f;
		showMsg(msg,time, x, y, w, h, hideOnTouch,true);
		
		

	}
	public void showMsg(String msg,long time,  float x, float y, float w, boolean hideOnTouch) {

		float h = 0.3498965f*w;
		showMsg(msg,time, x, y ,w,h, hideOnTouch,true);
		
		

	}
	public void showMsg(String msg, long time,  float x, float y, float w, float h, boolean hideOnTouch,boolean isTransparent) {

		// Does nothing if the current layout has no myToast view.
		MyToastView toast=(MyToastView)findViewById(R.id.myToast);
		if(toast!=null) {
			toast.showToast(msg,time, x, y,w,h, hideOnTouch,isTransparent);
		}
		
		

	}
	public void showMsg(String msg, long time,  float x, float y, boolean hideOnTouch) {

		// The box is 80% of the display width, with a height 1.5 times flatter than the ratio used
		// by the other overloads.
		float w = Level.DISPLAY_WIDTH*0.8f;
		float h = 0.3498965f*w/1.5f;
		showMsg(msg, time, x, y,w,h, hideOnTouch,true);
	
	}
	
	
	
	protected void onResume() {
		// Tears down whatever a previous run left, so that the ad is rebuilt on the next focus.
		// Only non-game screens start the background loop.
		stop();
		CONTEXT=this;
		intentStart=false;
	
	
		if(!(this instanceof ZGameActivity)) {
			SoundManager.getInstance(CONTEXT).playBgLoop(soundID, volume);
		}
		super.onResume();
		
		
	}
	public void setAddSize(int w, int h) {
		addSize=new Point(w,h);
	}

	public void addOnDestoyListener(OnDestoyListener l) {
		// The list is created on first use, and a listener already present is not added twice.
		if(listeners==null) {
			listeners=new ArrayList<OnDestoyListener>();
		}
		if(!listeners.contains(l)) {
			listeners.add(l);
		}
	}
	/**
	 * Walks the whole view tree, detaching background callbacks and removing the children of every
	 * group.
	 */
	private void unbindDrawables(View view) {
	    if (view.getBackground() != null) {
	        view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) {
	        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
	            unbindDrawables(((ViewGroup) view).getChildAt(i));
	        }
	        ((ViewGroup) view).removeAllViews();
	    }
	    view.setBackgroundDrawable(null);
	}


}
