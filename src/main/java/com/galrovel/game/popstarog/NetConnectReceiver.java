/*
 * Starts the score and archive report services on each broadcast it receives while the network is
 * available, and does nothing otherwise.
 */
package com.galrovel.game.popstarog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.NetworkStatusHandler;
import com.galrovel.game.popstarog.utils.SinaReportServiceStarter;

/**
 * 网络状态是否变化的广播接收者
 */
public class NetConnectReceiver extends BroadcastReceiver {

	private static final String TAG = "NetConnectReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetworkStatusHandler.isNetWorkAvaliable(context)) { // 网络连接成功
			LogUtils.v(TAG, "网络成功连接，尝试启动新浪分数上报服务...");
			// The pair also starts in PopStar's onCreate, so both paths start the same services.
			SinaReportServiceStarter.startSinaScoreReportService(context);
			SinaReportServiceStarter.startSinaArchiveReportService(context);
		}
	}
}
