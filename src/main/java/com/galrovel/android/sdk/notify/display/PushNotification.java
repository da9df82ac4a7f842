/*
 * Hands the context and the message map to a new NotificationIconTask and calls execute() on it.
 */
package com.galrovel.android.sdk.notify.display;

import android.content.Context;

import java.util.Map;

/**
 * 显示一条推送消息：先下载图标，再显示通知
 */
public class PushNotification {

	/**
	 * 在UI线程中调用
	 * 
	 * @param data
	 *            推送消息，键为 id、msg、icon
	 */
	public static void show(Context context, Map data) {
		new NotificationIconTask(context, data).execute();
	}
}
