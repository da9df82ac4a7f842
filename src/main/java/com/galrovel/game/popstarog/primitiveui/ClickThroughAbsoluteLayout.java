/*
 * Lets an overlay layout switch between normal touch handling and passing every touch to the views
 * beneath it, toggled by the enable and disable methods.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.AbsoluteLayout;

/**
 * 可以点击穿透的绝对布局：开启穿透后，本布局及其子view都不处理触摸事件，
 * 事件交给下层的view(如游戏界面)处理。默认不穿透。
 */
@SuppressWarnings("deprecation")
public class ClickThroughAbsoluteLayout extends AbsoluteLayout {

	/**
	 * Read on every dispatch, so a toggle takes effect from the next touch event, even in the
	 * middle of a gesture.
	 */
	private boolean isClickThrough = false;

	public ClickThroughAbsoluteLayout(Context context) {
		super(context);
	}

	/**
	 * 开启点击穿透
	 */
	public void enableClickThrough() {
		isClickThrough = true;
	}

	/**
	 * 关闭点击穿透
	 */
	public void disableClickThrough() {
		isClickThrough = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 返回false表示不消费，父布局会把事件交给下层的view
		return !isClickThrough && super.dispatchTouchEvent(ev);
	}
}
