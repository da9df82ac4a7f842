/*
 * Shows a toast built from the custom toast layout and centred on screen, with the given text
 * placed in its toast_tipsView label. The two methods differ only in showing it for the short or
 * the long duration.
 */
package com.galrovel.game.popstarog.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.galrovel.popstar.sina.R;

public class ToastUtils {
	/**
	 * 显示短Toast
	 * 
	 * @param context
	 * @param text
	 */
	@SuppressLint("InflateParams")
	public static void showShortToast(Context context, String text) {
		Toast toast = new Toast(context);
		// Inflated without a parent, since the view is handed to the Toast rather than attached to
		// a layout; the lint suppression covers this.
		View toastView = LayoutInflater.from(context).inflate(R.layout.toast, null);
		TextView tipsView = (TextView) toastView.findViewById(R.id.toast_tipsView);
        tipsView.setText(text);
		toast.setView(toastView);
		toast.setDuration(Toast.LENGTH_SHORT);
		// Zero x and y offsets keep the toast exactly at the centre.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 显示长Toast
	 * 
	 * @param context
	 * @param text
	 */
	@SuppressLint("InflateParams")
	public static void showLongToast(Context context, String text) {
		Toast toast = new Toast(context);
		View toastView = LayoutInflater.from(context).inflate(R.layout.toast, null);
		TextView tipsView = (TextView) toastView.findViewById(R.id.toast_tipsView);
		tipsView.setText(text);
		toast.setView(toastView);
		// LENGTH_LONG is the only difference from showShortToast.
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
