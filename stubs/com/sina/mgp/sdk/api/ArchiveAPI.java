/*
 * Stand-in for the Sina game platform SDK's archive API: the signed-in account's values stored
 * by key on the stand-in server (com.sina.mgp.sdk.SinaServer). show answers {"key","value"},
 * with value "" when the server holds none; update answers {"key","result":true}.
 */
package com.sina.mgp.sdk.api;

import com.sina.mgp.sdk.SinaServer;
import com.sina.mgp.sdk.api.callback.WeiboListener;

import org.json.JSONObject;

public class ArchiveAPI {

	public void show(final String key, WeiboListener listener) {
		SinaServer.answerWithToken(listener, "/mgp/archive/show", () -> new JSONObject().put("key", key)
				.put("value", SinaServer.server().getString("archive." + SinaServer.uid() + "." + key, "")));
	}

	public void update(final String key, final String value, WeiboListener listener) {
		SinaServer.answerWithToken(listener, "/mgp/archive/update", () -> {
			SinaServer.server().edit().putString("archive." + SinaServer.uid() + "." + key, value).apply();
			return new JSONObject().put("key", key).put("result", true);
		});
	}
}
