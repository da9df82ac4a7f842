package com.elralix.android.e7appsdk.utils;

import org.json.JSONObject;

import java.util.Map;

/**
 * 负责JSON的构造.
 */
public class JSONBuilder {

	/**
	 * 把Map转换为JSON对象，值为Map时转换为嵌套的JSON对象
	 */
	public static JSONObject buildJSON(Map<String, Object> map) {
		// JSONObject(Map)会把嵌套的Map包装为JSONObject，null值变为JSONObject.NULL
		return new JSONObject(map);
	}
}
