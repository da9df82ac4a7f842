/*
 * Stand-in for the Sina game platform SDK's user picked in the friend selector (SelectUserApi).
 */
package com.sina.mgp.sdk.ui;

public class WeiboUser {

	private final String userName;

	public WeiboUser(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}
}
