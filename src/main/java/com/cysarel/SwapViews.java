/*
 * Runnable that builds a 500 ms decelerating Flip3dAnimation pivoted on image1's centre and starts
 * it on image2 when isFirstView is true, otherwise on image1, passing the given listener the
 * animation's events.
 */
package com.cysarel;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

public final class SwapViews implements Runnable {
	View image1, image2;
	private boolean mIsFirstView;
	private Animation.AnimationListener flipEndedListener;

	public SwapViews(boolean isFirstView, View v1, View v2, Animation.AnimationListener flipEndedListener) {
		this.mIsFirstView = isFirstView;
		image1 = v1;
		image2 = v2;
		this.flipEndedListener=flipEndedListener;
	}

	public void run() {
		// The pivot always comes from image1's size, even when image2 is the view animated.
		final float centerX = image1.getWidth() / 2.0f;
		final float centerY = image1.getHeight() / 2.0f;
		Flip3dAnimation rotation =	new Flip3dAnimation(-90, 0, centerX, centerY);
		rotation.setDuration(500);
		// Keeps the view in its final transformed state once the animation ends.
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		rotation.setAnimationListener(flipEndedListener);
		if (mIsFirstView) {
			image2.startAnimation(rotation);
		} else {
			image1.startAnimation(rotation);
		}
	}
}
