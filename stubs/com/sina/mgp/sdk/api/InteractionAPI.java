/*
 * Stand-in for the Sina game platform SDK's interaction API. invateUI stands for the SDK's invite
 * screen: it sends the invitation to the friends of the stand-in data and records it on the
 * stand-in server. showOffByMessage sends a show-off message with a picture to the given users.
 */
package com.sina.mgp.sdk.api;

import android.app.Activity;
import android.util.Log;

import com.sina.mgp.sdk.SinaServer;
import com.sina.mgp.sdk.api.callback.WeiboListener;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InteractionAPI {

	public void invateUI(Activity activity, final String text, final String imageUrl) {
		SinaServer.use(activity);
		SinaServer.post(() -> {
			try {
				JSONArray to = new JSONArray();
				JSONArray friends = SinaServer.data().getJSONArray("friends");
				for (int i = 0; i < friends.length(); i++) {
					to.put(friends.getJSONObject(i).getString("id"));
				}
				SinaServer.append("invites", new JSONObject().put("uid", SinaServer.uid()).put("text", text)
						.put("image", imageUrl).put("to", to));
				Log.v(SinaServer.TAG, "invite " + to + ": " + text);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		});
	}

	public void showOffByMessage(final String[] uids, final String text, final String imagePath,
			WeiboListener listener) {
		SinaServer.answerWithToken(listener, "/mgp/interaction/show_off", () -> {
			if (!new File(imagePath).isFile()) {
				throw new SinaServer.Refusal(20006, "image not found: " + imagePath);
			}
			JSONArray to = new JSONArray();
			for (String uid : uids) {
				to.put(uid);
			}
			SinaServer.append("show_offs", new JSONObject().put("uid", SinaServer.uid()).put("text", text)
					.put("image", imagePath).put("to", to));
			return new JSONObject().put("result", true).put("to", to);
		});
	}
}
