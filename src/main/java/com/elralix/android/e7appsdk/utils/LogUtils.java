/*
 * Thin wrapper that sends every message to android.util.Log at verbose level.
 */
package com.elralix.android.e7appsdk.utils;

import android.util.Log;

/**
 * 日志输出工具
 */
public class LogUtils {

	/**
	 * 输出verbose级别的日志
	 */
	public static void v(String tag, String msg) {
		Log.v(tag, msg);
	}
}
