/*
 * Stand-in for AppBrain's AppBrainBanner (AppBrain SDK, com.appbrain): a banner View.
 */
package com.appbrain;

import android.content.Context;
import android.widget.TextView;

public class AppBrainBanner extends TextView {

	public AppBrainBanner(Context context) {
		super(context);
		setText("AppBrain ad");
	}
}
