/*
 * Stand-in for the Sina game platform SDK's account manager (Weibo sign-in). Sina's sign-in
 * screen is not rebuilt: authorize() plays it for the local account of the stand-in data, and its
 * result comes back through authorizeCallBack as the screen's activity result would (the game
 * forwards every activity result there too). The session (uid, token, expiry) is kept on the
 * device, the issued token on the stand-in server (com.sina.mgp.sdk.SinaServer).
 */
package com.mgp.android.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.sina.mgp.framework.network.other.ErrorObject;
import com.sina.mgp.framework.network.other.HttpListener;
import com.sina.mgp.sdk.SinaServer;
import com.sina.mgp.sdk.api.callback.WeiboListener;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountManager {

	private static final int REQUEST_AUTHORIZE = 32973;
	private static final long EXPIRES_IN = 30L * 24 * 60 * 60; // 秒

	private static final AccountManager instance = new AccountManager();

	private WeiboListener pendingListener;

	public static AccountManager getInstance() {
		return instance;
	}

	/**
	 * Signs in with Weibo. onComplete gets uid, access_token, expires_in, screen_name and
	 * profile_image_url; onError gets Weibo's error JSON (no account on the device, or cancelled).
	 */
	public void authorize(Activity activity, final WeiboListener listener) {
		SinaServer.use(activity);
		pendingListener = listener;
		SinaServer.post(() -> {
			listener.onStart();
			JSONObject account = SinaServer.data().optJSONObject("account");
			if (account == null) {
				authorizeCallBack(REQUEST_AUTHORIZE, Activity.RESULT_FIRST_USER, null);
				return;
			}
			// 新浪授权服务签发新的令牌
			SharedPreferences server = SinaServer.server();
			int serial = server.getInt("serial", 0) + 1;
			String uid = account.optString("uid");
			String token = "2.00" + uid + "_" + serial;
			SharedPreferences.Editor edit = server.edit();
			if (SinaServer.data().optBoolean("token_expired")) {
				edit.putInt("expired_through", serial - 1); // 只有此前签发的令牌算过期
			}
			edit.putInt("serial", serial).putString("token", token).putString("uid", uid).apply();
			authorizeCallBack(REQUEST_AUTHORIZE, Activity.RESULT_OK, new Intent().putExtra("uid", uid)
					.putExtra("access_token", token).putExtra("expires_in", EXPIRES_IN));
		});
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_AUTHORIZE || pendingListener == null) {
			return;
		}
		WeiboListener listener = pendingListener;
		pendingListener = null;
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onError(SinaServer.error(21330, "access_denied", "/oauth2/authorize"));
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			listener.onError(SinaServer.error(21301, "auth faild!", "/oauth2/authorize"));
			return;
		}
		String uid = data.getStringExtra("uid");
		long expiresIn = data.getLongExtra("expires_in", 0);
		SinaServer.account().edit().putString("uid", uid).putString("token", data.getStringExtra("access_token"))
				.putLong("expires_at", System.currentTimeMillis() + expiresIn * 1000).apply();
		JSONObject account = SinaServer.data().optJSONObject("account");
		try {
			listener.onComplete(new JSONObject().put("uid", uid).put("access_token", data.getStringExtra("access_token"))
					.put("expires_in", expiresIn).put("screen_name", account.getString("screen_name"))
					.put("profile_image_url", account.getString("profile_image_url")).toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public boolean isLogin(Context context) {
		SinaServer.use(context);
		return SinaServer.account().contains("token");
	}

	public boolean isLoginAndNoExpires(Context context) {
		return isLogin(context) && SinaServer.account().getLong("expires_at", 0) > System.currentTimeMillis();
	}

	public AccountParameter loadAccountParameter(Context context) {
		if (!isLogin(context)) {
			return null;
		}
		SharedPreferences account = SinaServer.account();
		return new AccountParameter(account.getString("token", null),
				SinaServer.data().optJSONObject("account").optString("app_key"), account.getString("uid", null));
	}

	/** Revokes the token on the server; the device keeps its session until logout. */
	public void revokeoauth2(Activity activity, final HttpListener<Boolean> listener) {
		SinaServer.use(activity);
		SinaServer.post(() -> listener.onStart());
		SinaServer.post(() -> {
			String token = SinaServer.account().getString("token", null);
			SharedPreferences server = SinaServer.server();
			if (token == null || !token.equals(server.getString("token", null))) {
				listener.onFailure(new ErrorObject("invalid_access_token"));
				return;
			}
			server.edit().remove("token").apply();
			Log.v(SinaServer.TAG, "revokeoauth2 " + token);
			listener.onSuccess(Boolean.TRUE);
		});
	}

	public void logout(Context context) {
		SinaServer.use(context);
		SinaServer.account().edit().clear().apply();
		Log.v(SinaServer.TAG, "logout");
	}
}
