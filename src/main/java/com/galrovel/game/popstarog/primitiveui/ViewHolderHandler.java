/*
 * Stores a lazily created ViewHolder in a row view's tag, so a recycled convertView returns the
 * same holder on later calls.
 */
package com.galrovel.game.popstarog.primitiveui;

import android.view.View;

/**
 * 为列表的每一行view提供各自的ViewHolder
 */
public class ViewHolderHandler {

	/**
	 * 获取convertView的ViewHolder，第一次获取时创建并保存在view的tag中
	 */
	public static ViewHolder getViewHolder(View convertView) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			convertView.setTag(holder);
		}
		return holder;
	}
}
