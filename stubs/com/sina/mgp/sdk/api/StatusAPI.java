/*
 * Stand-in for the Sina game platform SDK's Weibo status API: a post (text, or text with a
 * picture file) is stored on the stand-in server as Weibo would publish it, with Weibo's
 * refusals of an empty text (20008), a text over 140 characters (20012) and a missing picture.
 */
package com.sina.mgp.sdk.api;

import com.sina.mgp.sdk.SinaServer;
import com.sina.mgp.sdk.api.callback.WeiboListener;

import java.io.File;

import org.json.JSONObject;

public class StatusAPI {

	public void update(String text, String lat, String lon, WeiboListener listener) {
		publish(text, null, listener);
	}

	public void upload(String text, String filePath, String lat, String lon, WeiboListener listener) {
		publish(text, filePath, listener);
	}

	private static void publish(final String text, final String filePath, WeiboListener listener) {
		SinaServer.answerWithToken(listener, filePath == null ? "/2/statuses/update" : "/2/statuses/upload", () -> {
			if (text == null || text.trim().length() == 0) {
				throw new SinaServer.Refusal(20008, "content is null");
			}
			if (text.length() > 140) {
				throw new SinaServer.Refusal(20012, "text too long, please input text less than 140 characters");
			}
			if (filePath != null && !new File(filePath).isFile()) {
				throw new SinaServer.Refusal(20006, "image not found: " + filePath);
			}
			JSONObject status = new JSONObject().put("uid", SinaServer.uid()).put("text", text).put("pic", filePath);
			int id = SinaServer.append("statuses", status).length();
			return new JSONObject(status.toString()).put("id", id);
		});
	}
}
