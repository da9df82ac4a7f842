/*
 * Schedules push polling: a repeating ELAPSED_REALTIME alarm starts GalrovelNotifyService every
 * hour, beginning one hour from now, and startService covers the immediate first fetch.
 */
package com.galrovel.android.sdk.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.galrovel.android.sdk.notify.alarmandservice.GalrovelNotifyService;

/**
 * 推送SDK入口：定时拉取推送消息，并把没有显示过的消息显示为通知
 */
public class GalrovelNotifier {

	/** 拉取推送消息的间隔 */
	private static final long INTERVAL = AlarmManager.INTERVAL_HOUR;

	/**
	 * 立即拉取一次，之后由闹钟每隔一段时间再拉取
	 */
	public static void startWork(Context context) {
		Intent service = new Intent(context, GalrovelNotifyService.class);
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Calling startWork again supplies an equal PendingIntent, so AlarmManager replaces the
		// earlier alarm instead of adding another.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + INTERVAL, INTERVAL,
				PendingIntent.getService(context, 0, service, 0));
		context.startService(service);
	}
}
