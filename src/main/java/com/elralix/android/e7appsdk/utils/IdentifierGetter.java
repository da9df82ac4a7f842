/*
 * Resolves a drawable name to its resource ID with Resources.getIdentifier, searching only the
 * app's own package.
 */
package com.elralix.android.e7appsdk.utils;

import android.content.Context;

/**
 * 根据资源名称获取资源ID.
 */
public class IdentifierGetter {

	/**
	 * 根据名称获取drawable的资源ID，不存在时返回0
	 */
	public static int getDrawableIdentifier(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
