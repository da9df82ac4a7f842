/*
 * Stand-in for the Sina game platform SDK's rank API: update keeps the account's best score;
 * showRankInAttention lists the account and the friends of the stand-in data sorted by score,
 * paged, with next_update (seconds to the weekly refresh, Monday 0:00).
 */
package com.sina.mgp.sdk.api;

import com.sina.mgp.sdk.SinaServer;
import com.sina.mgp.sdk.api.callback.WeiboListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankAPI {

	public void update(int rankType, int period, final int score, final String gameId, WeiboListener listener) {
		SinaServer.answerWithToken(listener, "/mgp/rank/update", () -> {
			String key = "score." + SinaServer.uid();
			int best = Math.max(SinaServer.server().getInt(key, 0), score);
			SinaServer.server().edit().putInt(key, best).apply();
			return new JSONObject().put("result", true).put("score", best);
		});
	}

	public void showRankInAttention(int rankType, int period, final int count, final int page,
			WeiboListener listener) {
		SinaServer.answerWithToken(listener, "/mgp/rank/show_in_attention", () -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			JSONObject me = SinaServer.data().getJSONObject("account");
			rows.add(new JSONObject().put("score", SinaServer.server().getInt("score." + SinaServer.uid(), 0))
					.put("user", SinaServer.user(SinaServer.uid(), me.getString("screen_name"),
							me.getString("profile_image_url"))));
			JSONArray friends = SinaServer.data().getJSONArray("friends");
			for (int i = 0; i < friends.length(); i++) {
				JSONObject f = friends.getJSONObject(i);
				rows.add(new JSONObject().put("score", f.getInt("score")).put("user", SinaServer.friend(f.getString("id"))));
			}
			rows.sort((a, b) -> b.optInt("score") - a.optInt("score"));
			JSONArray ranks = new JSONArray();
			for (int i = (page - 1) * count; i >= 0 && i < Math.min(page * count, rows.size()); i++) {
				ranks.put(rows.get(i).put("rank", i + 1));
			}
			return new JSONObject().put("ranks", ranks).put("total_number", rows.size()).put("next_update", secondsToMonday());
		});
	}

	private static long secondsToMonday() {
		Calendar next = Calendar.getInstance();
		next.set(Calendar.HOUR_OF_DAY, 0);
		next.set(Calendar.MINUTE, 0);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		do {
			next.add(Calendar.DAY_OF_YEAR, 1);
		} while (next.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY);
		return (next.getTimeInMillis() - System.currentTimeMillis()) / 1000;
	}
}
