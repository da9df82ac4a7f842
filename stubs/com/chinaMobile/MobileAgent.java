/*
 * Stand-in for China Mobile's analytics (com.chinaMobile.MobileAgent): nothing is sent; the
 * session starts and ends are logged and kept in RECORDS, which tests may read.
 */
package com.chinaMobile;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobileAgent {

	public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String entry) {
		RECORDS.add(entry);
		Log.v("MobileAgent", entry);
	}

	public static void onResume(Context context) {
		record("resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		record("pause " + context.getClass().getSimpleName());
	}
}
