/*
 * Stand-in for the Sina game platform SDK's account parameters (com.mgp.android.account): the
 * signed-in session's access token, the app key and the uid.
 */
package com.mgp.android.account;

public class AccountParameter {

	private final String accessToken;
	private final String appKey;
	private final String userId;

	AccountParameter(String accessToken, String appKey, String userId) {
		this.accessToken = accessToken;
		this.appKey = appKey;
		this.userId = userId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String getAppKey() {
		return appKey;
	}

	public String getUserId() {
		return userId;
	}
}
