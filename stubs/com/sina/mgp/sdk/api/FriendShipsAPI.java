/*
 * Stand-in for the Sina game platform SDK's friendships API: following a user is stored on the
 * stand-in server; following one already followed is refused as Weibo does (20506).
 */
package com.sina.mgp.sdk.api;

import com.sina.mgp.sdk.SinaServer;
import com.sina.mgp.sdk.api.callback.WeiboListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendShipsAPI {

	public void create(final long uid, WeiboListener listener) {
		SinaServer.answerWithToken(listener, "/2/friendships/create", () -> {
			JSONArray follows = new JSONArray(SinaServer.server().getString("follows", "[]"));
			for (int i = 0; i < follows.length(); i++) {
				JSONObject f = follows.getJSONObject(i);
				if (f.getString("uid").equals(SinaServer.uid()) && f.getLong("follow") == uid) {
					throw new SinaServer.Refusal(20506, "already followed");
				}
			}
			SinaServer.append("follows", new JSONObject().put("uid", SinaServer.uid()).put("follow", uid));
			return new JSONObject().put("id", String.valueOf(uid)).put("following", true);
		});
	}
}
