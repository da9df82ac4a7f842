/*
 * Reads the device ID and SIM state from a TelephonyManager fetched fresh on each call. Only
 * SIM_STATE_READY counts as available, so absent, locked or unknown SIMs do not.
 */
package com.elralix.android.e7appsdk.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 负责获取手机信息.
 */
public class PhoneInfoHandler {

	private static TelephonyManager getTelephonyManager(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * 获取手机的IMEI
	 */
	public static String getIMEI(Context context) {
		return getTelephonyManager(context).getDeviceId();
	}

	/**
	 * SIM卡是否可用
	 */
	public static boolean isSIMAvaliable(Context context) {
		return getTelephonyManager(context).getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
