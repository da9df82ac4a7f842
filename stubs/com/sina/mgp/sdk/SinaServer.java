/*
 * Stand-in for Sina's game server and sign-in service behind the Sina game platform SDK (not part
 * of the real SDK's API). Neither is rebuilt: the "server" state lives on the device in a
 * SharedPreferences file of its own ("sina_mgp_server"), the signed-in session in
 * "sina_mgp_account", and the fixed facts (the local account, friends with scores, gifts, a
 * notice, an update, whether the token has expired) come from standin.StandInData. Every call is
 * answered from that state and its input, on the main thread: onStart, then onComplete or onError.
 */
package com.sina.mgp.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sina.mgp.sdk.api.callback.WeiboListener;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import standin.StandInData;

public final class SinaServer {

	public static final String TAG = "SinaSDK";

	private static Context context;

	private SinaServer() {
	}

	/** An answer computed from the server state; it may refuse with a Refusal. */
	public interface Answer {
		JSONObject answer() throws JSONException;
	}

	/** A refusal, sent to onError as Weibo's error JSON. */
	public static final class Refusal extends RuntimeException {
		final int code;

		public Refusal(int code, String error) {
			super(error);
			this.code = code;
		}
	}

	public static void use(Context ctx) {
		context = ctx.getApplicationContext();
	}

	private static Context context() {
		if (context == null) {
			throw new IllegalStateException("Session.initSession(Context) has not been called");
		}
		return context;
	}

	/** The server's state. */
	public static SharedPreferences server() {
		return context().getSharedPreferences("sina_mgp_server", Context.MODE_PRIVATE);
	}

	/** The device's signed-in session (uid, token, expires_at). */
	public static SharedPreferences account() {
		return context().getSharedPreferences("sina_mgp_account", Context.MODE_PRIVATE);
	}

	public static JSONObject data() {
		return StandInData.get();
	}

	public static void post(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}

	public static String error(int code, String error, String request) {
		try {
			return new JSONObject().put("error", error).put("error_code", code).put("request", request).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A call answered with the app's rights only (no token). */
	public static void answer(final WeiboListener listener, final String request, final Answer answer) {
		call(listener, request, false, answer);
	}

	/** A call that carries the session's access token; the server checks it first. */
	public static void answerWithToken(final WeiboListener listener, final String request, final Answer answer) {
		call(listener, request, true, answer);
	}

	private static void call(final WeiboListener listener, final String request, final boolean withToken,
			final Answer answer) {
		post(() -> listener.onStart());
		post(() -> {
			String result;
			try {
				if (withToken) {
					checkToken();
				}
				result = answer.answer().toString();
			} catch (Refusal r) {
				Log.v(TAG, request + " -> " + r.code + " " + r.getMessage());
				listener.onError(error(r.code, r.getMessage(), request));
				return;
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			Log.v(TAG, request + " -> " + result);
			listener.onComplete(result);
		});
	}

	/**
	 * Weibo's checks of an access token: none (21301), not the one the server issued or revoked
	 * (21332), or expired (21327). With token_expired in the data, every token issued before the
	 * latest authorisation (or, with none since the data said so, up to the first check) counts as
	 * expired; a new authorisation gives a valid one.
	 */
	static void checkToken() {
		SharedPreferences account = account();
		String token = account.getString("token", null);
		if (token == null) {
			throw new Refusal(21301, "auth faild!");
		}
		SharedPreferences server = server();
		if (!token.equals(server.getString("token", null))) {
			throw new Refusal(21332, "invalid_access_token");
		}
		int serial = server.getInt("serial", 0);
		if (data().optBoolean("token_expired") && !server.contains("expired_through")) {
			server.edit().putInt("expired_through", serial).apply();
		}
		if (serial <= server.getInt("expired_through", -1)
				|| account.getLong("expires_at", 0) < System.currentTimeMillis()) {
			throw new Refusal(21327, "expired_token");
		}
	}

	/** The uid of the account the server issued the current token to. */
	public static String uid() {
		return server().getString("uid", "");
	}

	/** A user as Weibo describes one. */
	public static JSONObject user(String uid, String screenName, String avatar) throws JSONException {
		return new JSONObject().put("id", uid).put("screen_name", screenName).put("profile_image_url", avatar);
	}

	/** A friend of the data by uid, or a bare user when the data has none. */
	public static JSONObject friend(String uid) throws JSONException {
		JSONArray friends = data().getJSONArray("friends");
		for (int i = 0; i < friends.length(); i++) {
			JSONObject f = friends.getJSONObject(i);
			if (f.getString("id").equals(uid)) {
				return user(uid, f.getString("screen_name"), f.getString("profile_image_url"));
			}
		}
		return user(uid, "", "");
	}

	/** Adds an item to a list the server keeps (posts, follows, suggestions...). */
	public static JSONArray append(String key, JSONObject item) throws JSONException {
		JSONArray list = new JSONArray(server().getString(key, "[]"));
		list.put(item.put("created_at", System.currentTimeMillis()));
		server().edit().putString(key, list.toString()).apply();
		return list;
	}

	public static boolean sameDay(long a, long b) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(a);
		Calendar cb = Calendar.getInstance();
		cb.setTimeInMillis(b);
		return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
				&& ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
	}
}
