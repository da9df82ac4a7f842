/*
 * Stand-in for the Sina game platform SDK's notice (a web page shown over the game). There is a
 * notice only when the stand-in data holds one ({"id","title","content"}) and it has not been
 * shown yet; it is shown as a plain dialog with its title and text.
 */
package com.sina.mgp.sdk.controller.notification;

import android.app.Activity;
import android.app.AlertDialog;

import com.sina.mgp.sdk.SinaServer;

import org.json.JSONObject;

public class WebViewNotification {

	private static final WebViewNotification instance = new WebViewNotification();

	public static WebViewNotification getInstance() {
		return instance;
	}

	public boolean hasNotification(Activity activity) {
		SinaServer.use(activity);
		JSONObject notice = SinaServer.data().optJSONObject("notice");
		return notice != null && !notice.optString("id").equals(SinaServer.server().getString("notice_shown", null));
	}

	public void showNotification(Activity activity) {
		if (!hasNotification(activity)) {
			return;
		}
		JSONObject notice = SinaServer.data().optJSONObject("notice");
		SinaServer.server().edit().putString("notice_shown", notice.optString("id")).apply();
		new AlertDialog.Builder(activity).setTitle(notice.optString("title")).setMessage(notice.optString("content"))
				.setPositiveButton("知道了", null).show();
	}
}
