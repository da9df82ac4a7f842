/*
 * Stand-in for the Sina game platform SDK's payment registration: it only records the app key.
 */
package com.sina.mgp.sdk.utils;

import android.content.Context;
import android.util.Log;

import com.sina.mgp.sdk.SinaServer;

public class PayUtil {

	public static void register(Context context, String appKey) {
		Log.v(SinaServer.TAG, "PayUtil.register " + context.getPackageName() + " " + appKey);
	}
}
