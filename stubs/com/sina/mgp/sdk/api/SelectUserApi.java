/*
 * Stand-in for the Sina game platform SDK's friend selector. The selector screen is not rebuilt:
 * startSelectUser answers onSelect at once with the friends of the stand-in data, at most
 * maxCount of them.
 */
package com.sina.mgp.sdk.api;

import android.app.Activity;
import android.util.Log;

import com.sina.mgp.sdk.SinaServer;
import com.sina.mgp.sdk.ui.WeiboUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SelectUserApi {

	public interface OnSelectUserListener {
		void onSelect(List<WeiboUser> listUser);
	}

	/** Which friends the selector lists. */
	public enum PlayGameStatus {
		all
	}

	private OnSelectUserListener listener;
	private int maxCount;
	private PlayGameStatus playGameStatus;

	public void setSelectListener(OnSelectUserListener listener) {
		this.listener = listener;
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setPlayGameStatus(PlayGameStatus playGameStatus) {
		this.playGameStatus = playGameStatus;
	}

	public void startSelectUser(Activity activity) {
		SinaServer.use(activity);
		SinaServer.post(() -> {
			List<WeiboUser> users = new ArrayList<WeiboUser>();
			JSONArray friends = SinaServer.data().optJSONArray("friends");
			for (int i = 0; i < friends.length() && users.size() < maxCount; i++) {
				users.add(new WeiboUser(friends.optJSONObject(i).optString("screen_name")));
			}
			Log.v(SinaServer.TAG, "selectUser " + playGameStatus + ": " + users.size());
			listener.onSelect(users);
		});
	}
}
