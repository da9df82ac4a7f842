/*
 * Stand-in for the Sina game platform SDK's system API: the update check (the update the
 * stand-in data offers, none by default), game start (a new game_id), the daily sign-in
 * (today_first only for the first sign-in of a day) and feedback (stored on the stand-in server).
 */
package com.sina.mgp.sdk.api;

import android.app.Activity;

import com.sina.mgp.sdk.SinaServer;
import com.sina.mgp.sdk.api.callback.WeiboListener;

import org.json.JSONObject;

public class SystemAPI {

	public void checkVersion(Activity activity, WeiboListener listener) {
		SinaServer.use(activity);
		SinaServer.answer(listener, "/mgp/system/check_version", () -> {
			JSONObject update = SinaServer.data().optJSONObject("update");
			if (update == null) {
				return new JSONObject().put("updateFlag", false);
			}
			return new JSONObject().put("updateFlag", true).put("updateType", update.optInt("updateType"))
					.put("updateContent", update.optString("updateContent"))
					.put("downloadurl", update.optString("downloadurl"));
		});
	}

	public void startGame(WeiboListener listener) {
		SinaServer.answerWithToken(listener, "/mgp/system/start_game", () -> {
			int gameId = SinaServer.server().getInt("game_id", 0) + 1;
			SinaServer.server().edit().putInt("game_id", gameId).apply();
			return new JSONObject().put("game_id", String.valueOf(gameId));
		});
	}

	public void signIn(Activity activity, WeiboListener listener) {
		SinaServer.use(activity);
		SinaServer.answerWithToken(listener, "/mgp/system/sign_in", () -> {
			String key = "sign_time." + SinaServer.uid();
			long now = System.currentTimeMillis();
			boolean todayFirst = !SinaServer.sameDay(SinaServer.server().getLong(key, 0), now);
			SinaServer.server().edit().putLong(key, now).apply();
			return new JSONObject().put("today_first", todayFirst).put("sign_time", now);
		});
	}

	public void suggest(final String text, final String contact, WeiboListener listener) {
		SinaServer.answerWithToken(listener, "/mgp/system/suggest", () -> {
			SinaServer.append("suggestions", new JSONObject().put("uid", SinaServer.uid()).put("text", text)
					.put("contact", contact));
			return new JSONObject().put("result", true);
		});
	}
}
