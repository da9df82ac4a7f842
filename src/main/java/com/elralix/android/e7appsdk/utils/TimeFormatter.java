/*
 * Formats a past millisecond timestamp as a relative phrase by testing the elapsed time against
 * minute, hour and day thresholds. A future timestamp gives a negative gap and falls into the
 * first branch.
 */
package com.elralix.android.e7appsdk.utils;

/**
 * 负责时间的格式化.
 */
public class TimeFormatter {

	private static final long MINUTE = 60 * 1000l;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 把毫秒时间戳格式化为距现在的相对时间，如"3小时前"
	 */
	public static String simpleFormat(long time) {
		long past = System.currentTimeMillis() - time;
		if (past < MINUTE) {
			return "刚刚";
		} else if (past < HOUR) {
			return past / MINUTE + "分钟前";
		} else if (past < DAY) {
			// Integer division truncates, so 90 minutes ago reads as 1小时前.
			return past / HOUR + "小时前";
		}
		return past / DAY + "天前";
	}
}
