/*
 * Stand-in for the Sina game platform SDK's HTTP listener (used by AccountManager.revokeoauth2).
 */
package com.sina.mgp.framework.network.other;

public interface HttpListener<T> {

	void onStart();

	void onSuccess(T result);

	void onFailure(ErrorObject error);
}
