/*
 * Looks up a package's versionName through PackageManager with flags 0, and turns
 * NameNotFoundException into a log line and an empty-string result.
 */
package com.elralix.android.e7appsdk.utils;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;

/**
 * 负责获取已安装应用的信息.
 */
public class InstalledAppInfoHandler {

	private static final String TAG = "InstalledAppInfoHandler";

	/**
	 * 获取应用的版本名称，应用未安装时返回空字符串
	 */
	public static String getAppVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (NameNotFoundException e) {
			LogUtils.v(TAG, "没有安装应用：" + packageName);
			return "";
		}
	}
}
