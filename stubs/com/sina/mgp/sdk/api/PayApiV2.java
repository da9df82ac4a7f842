/*
 * Stand-in for the Sina game platform SDK's payment API. Billing stays unpaid: pay always answers
 * onPayError. Only test code may set paid (package-visible, no main-code path sets it).
 */
package com.sina.mgp.sdk.api;

import android.app.Activity;
import android.util.Log;

import com.sina.mgp.sdk.SinaServer;
import com.sina.mgp.sdk.api.listener.PayV2Listener;

public class PayApiV2 {

	/** 未支付时的错误码 */
	private static final int NOT_PAID = -1;

	/** Set only by tests: the payment goes through. */
	static boolean paid;

	public void pay(Activity activity, final String price, final String subject, String desc,
			final PayV2Listener listener) {
		Log.v(SinaServer.TAG, "pay " + price + " " + subject + (paid ? " paid" : " unpaid"));
		SinaServer.post(() -> {
			if (paid) {
				listener.onPaySucess("{\"result\":true,\"amount\":\"" + price + "\"}");
			} else {
				listener.onPayError(NOT_PAID, "未支付");
			}
		});
	}
}
