/*
 * Stand-in for RevMob's RMLog (RevMob SDK, com.revmob.internal): RevMob's log.
 */
package com.revmob.internal;

import android.util.Log;

public class RMLog {

	public static void d(String message) {
		Log.d("RevMob", message);
	}
}
