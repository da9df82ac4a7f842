/*
 * Notification helpers. toExtras copies a raw Map into a Bundle, passing keys and values through
 * String.valueOf so a null becomes "null". getResourceId looks up a resource by name and type in
 * the app's own package.
 */
package com.galrovel.android.sdk.notify.alarmandservice;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

/**
 * 推送SDK的小工具
 */
public class NotifyUtils {

	/**
	 * 把推送消息的数据转换为通知的intent附加数据
	 */
	public static Bundle toExtras(Map data) {
		Bundle extras = new Bundle();
		for (Object entry : data.entrySet()) {
			Map.Entry e = (Map.Entry) entry;
			extras.putString(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
		}
		return extras;
	}

	/**
	 * 按名称查找资源id，找不到时为0
	 */
	public static int getResourceId(Context context, String name, String defType) {
		return context.getResources().getIdentifier(name, defType, context.getPackageName());
	}
}
