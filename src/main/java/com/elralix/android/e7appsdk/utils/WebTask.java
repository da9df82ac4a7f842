package com.elralix.android.e7appsdk.utils;

/**
 * 网络请求完成后的回调
 */
public interface WebTask {

	/**
	 * 在UI线程中执行
	 * 
	 * @param result
	 *            服务器返回的内容，请求失败时为null
	 * @param errMsg
	 *            失败原因，成功时为null
	 */
	void doTask(String result, String errMsg);
}
