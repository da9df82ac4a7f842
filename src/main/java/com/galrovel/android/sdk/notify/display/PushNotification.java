package com.galrovel.android.sdk.notify.b;

import android.content.Context;

import java.util.Map;

/**
 * 显示一条推送消息：先下载图标，再显示通知
 */
public class a {

	/**
	 * 在UI线程中调用
	 * 
	 * @param data
	 *            推送消息，键为 id、msg、icon
	 */
	public static void a(Context context, Map data) {
		new NotificationIconTask(context, data).execute();
	}
}
