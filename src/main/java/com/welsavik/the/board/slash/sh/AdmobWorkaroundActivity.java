/*
 * Launches an activity that finishes itself right away; its first created instance is kept in the
 * static THIS field, and init starts it from any context through the application context.
 */
package com.welsavik.the.board.slash.sh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** A workaround for Admob bug */
public class AdmobWorkaroundActivity extends Activity
{
	public static AdmobWorkaroundActivity THIS;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only the first instance is stored, so later launches still finish but leave THIS
		// unchanged.
		if (THIS == null)
			THIS = this;
		finish();
	}
	public static void init(Context context)
	{
		context.startActivity(new Intent(context.getApplicationContext(), AdmobWorkaroundActivity.class));
	}
}
