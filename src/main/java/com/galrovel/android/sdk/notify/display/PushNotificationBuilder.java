/*
 * Configures a Notification.Builder in the constructor and returns its result from build(). The
 * notification uses the app label as its title and the text as ticker and body. A tap launches the
 * app's launcher activity carrying the message extras. Default sound, vibration and lights, and a
 * large icon decoded from the downloaded file, are added only when their flags are set.
 */
package com.galrovel.android.sdk.notify.display;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.util.Map;

/**
 * 构建推送通知：消息文字、下载好的图标，点击后带着附加数据打开游戏
 */
class PushNotificationBuilder {

	private final Notification.Builder builder;

	/**
	 * @param task
	 *            显示这条通知的任务
	 * @param autoCancel
	 *            点击后是否清除通知
	 * @param withDefaults
	 *            是否使用默认的声音、振动和指示灯
	 * @param iconOk
	 *            图标是否已下载，下载好时图标路径在extras的"iconPath"中
	 */
	PushNotificationBuilder(NotificationIconTask task, int iconRes, CharSequence text, long when, boolean autoCancel, boolean withDefaults,
			Context context, Bundle extras, Map data, Boolean iconOk) {
		Intent openGame = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The extras go on the launch intent before it is wrapped, and FLAG_UPDATE_CURRENT makes a
		// reused PendingIntent carry the newest extras.
		openGame.putExtras(extras);
		// 每条消息用自己的请求码，各自的PendingIntent带各自的附加数据
		PendingIntent contentIntent = PendingIntent.getActivity(context, data.get("id").hashCode(), openGame,
				PendingIntent.FLAG_UPDATE_CURRENT);
		builder = new Notification.Builder(context).setSmallIcon(iconRes).setTicker(text).setWhen(when)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(text).setAutoCancel(autoCancel).setContentIntent(contentIntent);
		if (withDefaults) {
			builder.setDefaults(Notification.DEFAULT_ALL);
		}
		if (iconOk) {
			// 图标文件无法解码时为null，通知不带大图标
			builder.setLargeIcon(BitmapFactory.decodeFile(extras.getString("iconPath")));
		}
	}

	Notification build() {
		return builder.build();
	}
}
