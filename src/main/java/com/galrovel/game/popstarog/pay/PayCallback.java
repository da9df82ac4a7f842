package com.galrovel.game.popstarog.pay;

/**
 * 支付结果回调
 */
public interface PayCallback {

	/**
	 * @param state
	 *            1：支付成功；2：新浪支付失败或没有可用支付方式；3：SIM卡(移动MM)支付失败
	 * @param result
	 *            结果说明
	 */
	void callback(int state, String result);
}
