/*
 * Creates a ProgressDialog for the given Activity and returns it without showing it, so the caller
 * sets its message and calls show and dismiss.
 */
package com.galrovel.game.popstarog.utils;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogBuilder {

	// 创建不可以被按back取消的ProgressDialog
	public static ProgressDialog buildNoCancelProgressDialog(Activity activity) {

		ProgressDialog progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		return progressDialog;
	}
}
