/*
 * Typed getters and setters over one private SharedPreferences file, fetched again from the
 * Context on every call. Getters return a default for an absent key, and setters save with
 * commit(), which writes synchronously on the calling thread.
 */
package com.elralix.android.e7appsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 负责SharedPreferences中数据的读写.
 */
public class SPValueHandler {

	// 本应用所有数据保存在同一个SharedPreferences文件中
	private static final String SP_NAME = "e7appsdk_values";

	private static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * 读取字符串，不存在时返回空字符串
	 */
	public static String getStringParam(Context context, String key) {
		return getSP(context).getString(key, "");
	}

	/**
	 * A key must be read with the type it was stored with; SharedPreferences throws
	 * ClassCastException otherwise.
	 */
	public static void putStringParam(Context context, String key, String value) {
		getSP(context).edit().putString(key, value).commit();
	}

	/**
	 * 读取长整数，不存在时返回0
	 */
	public static long getLongParam(Context context, String key) {
		return getSP(context).getLong(key, 0l);
	}

	public static void putLongParam(Context context, String key, long value) {
		getSP(context).edit().putLong(key, value).commit();
	}

	/**
	 * 读取布尔值，不存在时返回true
	 */
	public static boolean getBooleanParam(Context context, String key) {
		// Because the default is true, an unset flag reads as on until false is stored.
		return getSP(context).getBoolean(key, true);
	}

	public static void putBooleanParam(Context context, String key, boolean value) {
		getSP(context).edit().putBoolean(key, value).commit();
	}

	/**
	 * 读取整数，不存在时返回0
	 */
	public static int getIntParam(Context context, String key) {
		return getSP(context).getInt(key, 0);
	}

	public static void putIntParams(Context context, String key, int value) {
		getSP(context).edit().putInt(key, value).commit();
	}
}
