/*
 * Each start reads the push URL from the app's manifest meta-data and fetches it through
 * WebTaskHandler as a plain GET with no dialog. On success it walks the "messages" array.
 * FileNameMaker turns each message's JSON text into a key in a private SharedPreferences file.
 * Messages whose key is already true are skipped, and new ones are marked and passed to
 * PushNotification with every field as a string. stopSelf(startId) runs in the callback whether or
 * not the fetch worked.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.IBinder;

import com.elralix.android.e7appsdk.utils.JSONParser;
import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.WebParamsMapBuilder;
import com.elralix.android.e7appsdk.utils.WebTask;
import com.elralix.android.e7appsdk.utils.WebTaskHandler;
import com.galrovel.android.sdk.notify.display.FileNameMaker;
import com.galrovel.android.sdk.notify.display.PushNotification;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 从推送服务器拉取推送消息（地址由manifest中的meta-data GALROVEL_PUSH_URL给出），
 * 把没有显示过的消息显示为通知
 */
public class GalrovelNotifyService extends Service {

	private static final String TAG = "GalrovelNotifyService";

	/** 推送服务器地址的meta-data名 */
	private static final String META_PUSH_URL = "GALROVEL_PUSH_URL";

	/** 记录已显示消息的SharedPreferences文件 */
	private static final String PREFS_SHOWN = "galrovel_notify_shown";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		String url;
		try {
			url = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString(META_PUSH_URL);
		} catch (PackageManager.NameNotFoundException e) {
			// Reading the app's own package info is not expected to fail, so the checked exception
			// is rethrown unchecked.
			throw new IllegalStateException(e);
		}
		LogUtils.v(TAG, "拉取推送消息：" + url);
		// A null Activity is accepted, because this constructor shows no progress dialog.
		new WebTaskHandler(null, new WebTask() {
			@Override
			public void doTask(String result, String errMsg) {
				if (result != null) {
					showNewMessages(result);
				}
				// stopSelf(startId) stops the service only if no newer start has arrived since
				// this one.
				stopSelf(startId);
			}
		}).execute(WebParamsMapBuilder.buildParams(url, ""));
		// A killed service is not restarted; the next alarm starts it again.
		return START_NOT_STICKY;
	}

	/** 每条消息按内容只显示一次，内容有变化（例如同一id的新文字）时再显示 */
	private void showNewMessages(String result) {
		SharedPreferences shown = getSharedPreferences(PREFS_SHOWN, MODE_PRIVATE);
		JSONArray messages = JSONParser.getJSONArrayFromJSONObject(JSONParser.buildJSON(result), "messages");
		for (int i = 0; i < messages.length(); i++) {
			JSONObject message = JSONParser.getJSONObjectFromJSONArray(messages, i);
			// The key comes from the whole JSON text, so any change in a message's content gives a
			// new key and the message is shown again.
			String key = FileNameMaker.makeFileName(message.toString().getBytes());
			if (shown.getBoolean(key, false)) {
				continue;
			}
			// The key is stored before the notification is shown, so a message is not shown a
			// second time even if displaying it fails.
			shown.edit().putBoolean(key, true).apply();
			Map<String, String> data = new HashMap<String, String>();
			Iterator<String> keys = message.keys();
			while (keys.hasNext()) {
				String name = keys.next();
				// Through getValueFromJSONObject a JSON null becomes "null", and nested objects or
				// arrays become their JSON text.
				data.put(name, JSONParser.getValueFromJSONObject(message, name));
			}
			LogUtils.v(TAG, "显示推送消息：" + data.get("id"));
			PushNotification.show(this, data);
		}
	}
}
