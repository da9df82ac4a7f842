/*
 * Reads application meta-data values from the package manager and returns them as strings, with
 * the game ID and the release channel as the two public lookups.
 */
package com.galrovel.game.popstarog.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.elralix.android.e7appsdk.utils.LogUtils;

/**
 * 读取AndroidManifest.xml中application的meta-data配置
 */
public class ConfigValueHandler {

	private static final String TAG = "ConfigValueHandler";
	private static final String META_GAME_ID = "GAME_ID";
	private static final String META_CHANNEL = "CHANNEL";

	/**
	 * 游戏ID
	 */
	public static String getGameID(Context context) {
		return getMetaData(context, META_GAME_ID);
	}

	/**
	 * 发布渠道
	 */
	public static String getChannel(Context context) {
		return getMetaData(context, META_CHANNEL);
	}

	/**
	 * Both public getters go through here; null is returned only when the package lookup throws,
	 * and that failure is logged with the key name.
	 */
	private static String getMetaData(Context context, String name) {
		try {
			// 纯数字的meta-data会被解析为数字，所以统一转为字符串
			return String.valueOf(context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA).metaData.get(name));
		} catch (NameNotFoundException e) {
			LogUtils.v(TAG, "读取meta-data失败：" + name);
			return null;
		}
	}
}
