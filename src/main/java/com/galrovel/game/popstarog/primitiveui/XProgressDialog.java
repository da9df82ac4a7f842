/*
 * A non-cancelable loading dialog inflated from the loading layout, whose tip text callers set
 * through setText and which callers must dismiss themselves.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galrovel.popstar.sina.R;

/**
 * 类描述：显示继续操作或者正在加载的dialog
 *
 */
@SuppressLint("InflateParams")
public class XProgressDialog extends Dialog {

	private TextView loadingView;

	public XProgressDialog(Context context) {
		super(context, R.style.galrovelDialogWindow);
		// Neither the back key nor an outside touch can close it, so every show needs a matching
		// dismiss.
		setCancelable(false);
		View view = LayoutInflater.from(context).inflate(R.layout.loading,
				null);
		loadingView = (TextView) view.findViewById(R.id.loading_tipsView);
		setContentView(view);
	}

	/**
	 * 根据需要设置要显示的文字
	 * 
	 * @param text
	 *            要显示的文字
	 */

	public void setText(String text) {
		loadingView.setText(text);
		// Forces the tip visible whatever visibility the layout gave it.
		loadingView.setVisibility(View.VISIBLE);
	}
}
