/*
 * Shows the announcement layout; test fires two requests to the same address, each through a fresh
 * WebTaskHandler whose callback only writes a verbose log line.
 */
package com.elralix.android.e7appsdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.WebParamsMapBuilder;
import com.elralix.android.e7appsdk.utils.WebTask;
import com.elralix.android.e7appsdk.utils.WebTaskHandler;
import com.galrovel.popstar.sina.R;

import java.util.Map;

public class MainActivity extends Activity {

	private static final String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.announcement);

	}

	/**
	 * Takes a View so it can serve as a click handler; the view itself is unused.
	 */
	public void test(View v) {
		WebTaskHandler webHandler = new WebTaskHandler(this, new WebTask() {
			@Override
			public void doTask(String result, String errMsg) {
				LogUtils.v(TAG, "OK1");
			}
		});
		webHandler.execute(new Map[] { WebParamsMapBuilder.buildParams(
				"http://www.163.com", "") });

		// Both callbacks log the same text, so the log cannot tell the two requests apart.
		webHandler = new WebTaskHandler(this, new WebTask() {
			@Override
			public void doTask(String result, String errMsg) {
				LogUtils.v(TAG, "OK1");
			}
		});
		webHandler.execute(new Map[] { WebParamsMapBuilder.buildParams(
				"http://www.163.com", "") });
	}
}
