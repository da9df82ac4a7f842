/*
 * Stand-in for the Sina game platform SDK's payment listener (spelling onPaySucess as the SDK has it).
 */
package com.sina.mgp.sdk.api.listener;

public interface PayV2Listener {

	void onPaySucess(String response);

	void onPayError(int errorcode, String message);
}
