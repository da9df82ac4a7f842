/*
 * Wraps org.json lookups so callers can chain them without null checks. Parse failures and missing
 * or wrongly typed children become empty containers, so a chain over bad input ends in an empty
 * array whose loop runs zero times.
 */
package com.elralix.android.e7appsdk.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 负责JSON的解析.所有方法都不抛出异常：解析失败或键不存在时返回空的JSON对象或数组，
 * 取值时JSON的null和不存在的键都返回字符串"null".
 */
public class JSONParser {

	private static final String TAG = "JSONParser";

	/**
	 * 把字符串解析为JSON对象，不是JSON时返回空的JSON对象
	 */
	public static JSONObject buildJSON(String content) {
		try {
			return new JSONObject(content);
		} catch (Exception e) {
			LogUtils.v(TAG, "内容不是JSON格式：" + content);
			return new JSONObject();
		}
	}

	/**
	 * 以字符串形式取值
	 */
	public static String getValueFromJSONObject(JSONObject jsonObject, String key) {
		// opt在键不存在时返回null，JSON的null是JSONObject.NULL，两者都变成"null"
		return String.valueOf(jsonObject.opt(key));
	}

	/**
	 * 按键的顺序取出多个值
	 */
	public static String[] getValuesFromJSONObject(JSONObject jsonObject, String[] keys) {
		String[] values = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			// Each value lands at the index of its key, and a missing key gives "null" at that
			// index.
			values[i] = getValueFromJSONObject(jsonObject, keys[i]);
		}
		return values;
	}

	public static JSONArray getJSONArrayFromJSONObject(JSONObject jsonObject, String key) {
		// optJSONArray returns null both for a missing key and for a value that is not an array,
		// such as a string.
		JSONArray array = jsonObject.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}

	public static JSONObject getJSONObjectFromJSONArray(JSONArray array, int index) {
		// An index out of range or an element that is not an object also yields an empty object.
		JSONObject obj = array.optJSONObject(index);
		return obj == null ? new JSONObject() : obj;
	}

	public static JSONObject getJSONObjectFromJSONObject(JSONObject jsonObject, String key) {
		JSONObject obj = jsonObject.optJSONObject(key);
		return obj == null ? new JSONObject() : obj;
	}
}
