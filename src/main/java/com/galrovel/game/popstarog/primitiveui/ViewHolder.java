/*
 * Caches child views of one row view by resource id, so repeated lookups skip the view tree
 * search.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.annotation.SuppressLint;
import android.view.View;

import com.elralix.android.e7appsdk.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述： view缓存
 * 
 */
@SuppressLint("UseSparseArrays")
public class ViewHolder {

	private static String TAG = "ViewHolder";
	/**
	 * A holder belongs to one convertView, since later calls return the cached child whatever view
	 * is passed.
	 */
	private Map<Integer, View> viewHolder;

	public ViewHolder() {
		this.viewHolder = new HashMap<Integer, View>();
	}

	/**
	 * 根据getview方法中传进来的convertuView得到view中的子view
	 * 
	 * @param convertView
	 *            根据getview方法中传进来的convertuView，用于对view中所有view遍历
	 * @param id
	 *            对应view的资源id
	 * @return 返回根据资源id所找到的view
	 */
	public View findViewById(View convertView, int id) {
		View childView = viewHolder.get(id);
		if (childView == null) {
			childView = convertView.findViewById(id);
			// A missing id is stored as null, which the next get treats as uncached, so the search
			// repeats each call.
			if(childView == null) {
				LogUtils.v(TAG, "缓存的view中没有该id标示的view");
			}
			viewHolder.put(id, childView);
		}
		return childView;
	}

}
