/*
 * Stand-in for TalkingData analytics (com.tendcloud.tenddata.TCAgent): nothing is sent; the
 * session starts and ends and the events are logged and kept in RECORDS, which tests may read.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TCAgent {

	public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String entry) {
		RECORDS.add(entry);
		Log.v("TCAgent", entry);
	}

	public static void init(Context context, String appId, String channel) {
		record("init " + appId + " " + channel);
	}

	public static void onEvent(Context context, String eventId) {
		record("event " + eventId);
	}

	public static void onResume(Activity activity) {
		record("resume " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		record("pause " + activity.getClass().getSimpleName());
	}
}
