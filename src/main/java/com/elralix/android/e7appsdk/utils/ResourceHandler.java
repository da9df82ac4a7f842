/*
 * Static lookups of strings and colors from a context's resources.
 */
package com.elralix.android.e7appsdk.utils;

import android.content.Context;

/**
 * 负责资源文件的处理.
 */
public class ResourceHandler {

	/**
	 * 根据资源ID获取字符串.资源ID为0时返回null.
	 */
	public static String getString(Context ctx, int id) {
		// Android never assigns resource id 0, so it means none here and no lookup is made.
		return (id == 0 ? null : (ctx.getResources()
				.getString(id)));
	}

	/**
	 * 根据资源ID获取颜色值.资源ID为0时返回0.
	 */
	public static int getColor(Context ctx, int id) {
		return (id == 0 ? 0 : (ctx.getResources()
				.getColor(id)));
	}
}
