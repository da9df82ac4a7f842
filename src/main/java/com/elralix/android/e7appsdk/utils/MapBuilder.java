/*
 * Pairs keys[i] with values[i] into a HashMap; the length of keys sets the loop count, and a
 * repeated key keeps its last value.
 */
package com.elralix.android.e7appsdk.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 负责Map的构造.
 */
public class MapBuilder {

	/**
	 * 按位置把keys[i]与values[i]配对，返回可修改的Map
	 */
	public static <V> Map<String, V> buildMap(String[] keys, V[] values) {
		Map<String, V> map = new HashMap<String, V>();
		for (int i = 0; i < keys.length; i++) {
			map.put(keys[i], values[i]);
		}
		return map;
	}
}
