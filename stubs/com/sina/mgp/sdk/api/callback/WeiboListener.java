/*
 * Stand-in for the Sina game platform SDK's request listener: onStart, then onComplete with the
 * server's JSON answer or onError with Weibo's error JSON (error, error_code, request).
 */
package com.sina.mgp.sdk.api.callback;

public interface WeiboListener {

	void onStart();

	void onError(String error);

	void onComplete(String response);
}
