// Stand-in for OpenFeint's dashboard (com.openfeint.api.ui): it has no screen of its own; opening
// a leaderboard logs the board and its scores.
package com.openfeint.api.ui;

import android.util.Log;

import com.openfeint.api.resource.Leaderboard;

public class Dashboard {
	public static void openLeaderboard(String leaderboardId) {
		Log.i("OpenFeint", "leaderboard " + leaderboardId + " opened: " + Leaderboard.scores(leaderboardId));
	}
}
