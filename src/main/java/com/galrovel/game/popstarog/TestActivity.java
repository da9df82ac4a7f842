/*
 * Test screen that shows the main layout, initialises the Sina SDK session and records the screen
 * size in GameConstants. Both load and update call ArchiveAPI with the key "2048": load reads the
 * archive, update writes "11111" to it. Each logs the returned text and ignores errors.
 */
package com.galrovel.game.popstarog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;

import com.sina.mgp.sdk.Session;
import com.sina.mgp.sdk.api.ArchiveAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.galrovel.game.popstarog.others.GameConstants;
import com.galrovel.popstar.sina.R;

public class TestActivity extends Activity {

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = getLayoutInflater().inflate(R.layout.main, null);
		setContentView(v);
		Session.initSession(this.getApplicationContext());
		// The listener is never removed, so the width and height are rewritten after every layout
		// pass of the view tree.
		v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Display d = getWindowManager().getDefaultDisplay();
				GameConstants.screen_width = d.getWidth();
				GameConstants.screen_height = d.getHeight();
			}
		});
	}

	public void load(View v) {
		ArchiveAPI aa = new ArchiveAPI();
		aa.show("2048", new WeiboListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onError(String str) {
			}

			@Override
			public void onComplete(String result) {
				Log.v("test", result);
			}
		});
	}

	public void update(View v) {
		ArchiveAPI aa = new ArchiveAPI();
		aa.update("2048", "11111", new WeiboListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onError(String str) {
			}

			@Override
			public void onComplete(String result) {
				Log.v("test", result);
			}
		});
	}
}
