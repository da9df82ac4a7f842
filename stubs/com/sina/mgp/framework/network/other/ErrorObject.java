/*
 * Stand-in for the Sina game platform SDK's error object handed to HttpListener.onFailure.
 */
package com.sina.mgp.framework.network.other;

public class ErrorObject {

	private final String error;

	public ErrorObject(String error) {
		this.error = error;
	}

	public String getError() {
		return error;
	}
}
