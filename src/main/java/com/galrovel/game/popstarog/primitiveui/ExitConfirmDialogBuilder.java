/*
 * Shows a two-button prompt asking whether to quit the game. The first listener closes the prompt
 * and ends the whole app, and the second only closes the prompt.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.orange.entity.scene.Scene;
import com.galrovel.popstar.sina.R;

public class ExitConfirmDialogBuilder {
	public static void buildExitConfirmDialog(final Activity activity,
			final Scene scene) {
		final Dialog dialog = new Dialog(activity, R.style.galrovelDialogFull);
		SinaConfirmDialogBuilder.buildTwoBtnConfirmDialog(activity, dialog,
				"确定", "取消", "你是否想退出游戏？", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

						activity.finish();
						// finish() alone only ends the activity, and exiting with status 0
						// afterwards also ends the process with whatever game threads it still
						// holds.
						System.exit(0);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
	}
}
