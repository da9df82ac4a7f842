/*
 * Asks ConnectivityManager for the active network; with none the info is null, and otherwise the
 * network must also report itself connected to count.
 */
package com.elralix.android.e7appsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 负责网络状态的判断.
 */
public class NetworkStatusHandler {

	/**
	 * 当前是否有已连接的网络
	 */
	public static boolean isNetWorkAvaliable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
