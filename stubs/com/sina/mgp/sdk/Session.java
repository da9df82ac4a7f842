/*
 * Stand-in for the Sina game platform SDK's session (com.sina.mgp.sdk.Session): it only records
 * the application context that the other stand-in calls keep their state in.
 */
package com.sina.mgp.sdk;

import android.content.Context;
import android.util.Log;

public class Session {

	public static void initSession(Context context) {
		SinaServer.use(context);
		Log.v(SinaServer.TAG, "initSession " + context.getPackageName());
	}
}
