/*
 * Packs a WebTaskHandler request into one string map. It holds the URL under KEY_URL plus either a
 * raw body under KEY_BODY or form fields as ordinary entries. WebTaskHandler separates them again
 * by removing both reserved keys.
 */
package com.elralix.android.e7appsdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 构建WebTaskHandler的请求描述：请求地址加上原始请求体，或者加上请求参数
 */
public class WebParamsMapBuilder {

	/** 请求地址的键 */
	static final String KEY_URL = "url";
	/** 原始请求体的键 */
	static final String KEY_BODY = "body";

	/**
	 * 以原始内容作为请求体
	 */
	public static Map<String, String> buildParams(String url, String body) {
		Map<String, String> params = new HashMap<String, String>();
		params.put(KEY_URL, url);
		params.put(KEY_BODY, body);
		return params;
	}

	/**
	 * 以键值对作为请求参数，keys与values按位置一一对应
	 */
	public static Map<String, String> buildParams(String url, String[] keys, String[] values) {
		Map<String, String> params = new HashMap<String, String>();
		for (int i = 0; i < keys.length; i++) {
			params.put(keys[i], values[i]);
		}
		// The URL is put last, so a field named "url" cannot replace the address.
		params.put(KEY_URL, url);
		return params;
	}
}
