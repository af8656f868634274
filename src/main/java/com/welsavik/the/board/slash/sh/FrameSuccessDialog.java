/*
 * Runs the success overlay. Construction hides the content view, registers it for destroy
 * callbacks and sets margins from the display size. show and dismiss only toggle visibility, and
 * dismiss also destroys the inner content and requests GC. Pausing or resuming the game is left to
 * the callers.
 */
package com.welsavik.the.board.slash.sh;

import android.view.View;
import android.view.ViewGroup;

public class FrameSuccessDialog implements OnDestoyListener {

	public static FrameSuccessDialog INSTANCE;
	
	private View contentView;

	public FrameSuccessDialog(View contentView) {
		INSTANCE=this;
		DefaultActivity.CONTEXT.addOnDestoyListener(this);
		
		this.contentView = contentView;
		contentView.setVisibility(View.GONE);
		
		final int MARGIN_SIDE = (int) (Level.DISPLAY_WIDTH/20);
		final int MARGIN_TOP = (int) (Level.DISPLAY_HEIGHT/7);
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) findViewById(R.id.successDialogContent).getLayoutParams();
		// A 720 × 1400 display gives 36 px sides, a 200 px top and a bottom of 200 plus the ad
		// height.
		lp.setMargins(MARGIN_SIDE, MARGIN_TOP, MARGIN_SIDE, (int) (MARGIN_TOP+Level.AD_HEUGHT_CONST));
		
	}

	public void dismiss() {
		contentView.setVisibility(View.GONE);
		OnDestoyListener v = (OnDestoyListener)findViewById(R.id.successDialogContent);
		// The content view must implement OnDestoyListener, or this cast fails.
		v.destroy();
		System.gc();
	}

	public void show() {
		contentView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void destroy() {
	}
	
	private View findViewById(int id) {
		return contentView.findViewById(id);
	}

	public boolean isHidden() {
		return contentView.getVisibility() != View.VISIBLE;
	}
	
}
