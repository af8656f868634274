// Stand-in for OpenFeint's leaderboard (com.openfeint.api.resource): the leaderboard service is
// not rebuilt; a board is the list of scores submitted to it in this process.
package com.openfeint.api.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Leaderboard {
	static final Map<String, List<Long>> BOARDS = new HashMap<String, List<Long>>();
	final String id;

	public Leaderboard(String id) {
		this.id = id;
	}

	public static synchronized List<Long> scores(String id) {
		List<Long> scores = BOARDS.get(id);
		return scores == null ? new ArrayList<Long>() : new ArrayList<Long>(scores);
	}
}
