/*
 * Groups unrelated helpers: copying an asset file into the cache directory, checking the Weibo
 * login state, and comparing two timestamps by calendar day in the device's default time zone.
 */
package com.galrovel.game.popstarog.utils;

import android.content.Context;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.mgp.android.account.AccountManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

/**
 * 杂项工具
 */
public class Utils {

	private static final String TAG = "Utils";

	/**
	 * 把assets中的文件复制到缓存目录，返回缓存文件
	 */
	public static File copyAssetsFileToCache(Context context, String assetName) {
		// The cache file keeps the asset's name, so a later copy of the same asset overwrites the
		// earlier one.
		File file = new File(context.getCacheDir(), assetName);
		try {
			InputStream in = context.getAssets().open(assetName);
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				// Both streams are closed even when a read or write fails.
				in.close();
				out.close();
			}
		} catch (IOException e) {
			LogUtils.v(TAG, "复制assets文件到缓存失败：" + assetName);
		}
		// The file object is returned even when the copy failed and logged, so the file may be
		// missing or incomplete.
		return file;
	}

	/**
	 * 新浪微博账号已登录且授权未过期
	 */
	public static boolean isLoginAndNoExpires(Context context) {
		return AccountManager.getInstance().isLoginAndNoExpires(context);
	}

	/**
	 * 两个时间是否在同一天
	 */
	public static boolean isSameDay(long time1, long time2) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(time1);
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(time2);
		// The year and the day of the year are both compared, so the same day number in two
		// different years does not count as the same day.
		return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
				&& c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
	}

	/**
	 * now是否在last的下一天(按日历天计算，跨月跨年也成立)
	 */
	public static boolean isNextDay(long last, long now) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(last);
		// Calendar carries the day over into the next month or year, so the last day of a year
		// plus one becomes day 1 of the next year before the comparison.
		c.add(Calendar.DAY_OF_YEAR, 1);
		return isSameDay(c.getTimeInMillis(), now);
	}
}
