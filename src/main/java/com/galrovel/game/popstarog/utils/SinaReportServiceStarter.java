/*
 * Starts the two background report services, one for scores and one for archives, each with an
 * explicit intent built from the given context. Starting a service that is already running sends
 * it another start request and does not create a second instance.
 */
package com.galrovel.game.popstarog.utils;

import android.content.Context;
import android.content.Intent;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.galrovel.game.popstarog.SinaArchiveReportService;
import com.galrovel.game.popstarog.SinaScoreReporterService;

/**
 * 启动新浪数据上报服务
 */
public class SinaReportServiceStarter {

	private static final String TAG = "SinaReportServiceStarter";

	/**
	 * 启动新浪分数上报服务
	 */
	public static void startSinaScoreReportService(Context context) {
		LogUtils.v(TAG, "启动新浪分数上报服务...");
		// The context only has to be able to start services; an activity or the application
		// context both work.
		context.startService(new Intent(context, SinaScoreReporterService.class));
	}

	/**
	 * 启动新浪存档上报服务
	 */
	public static void startSinaArchiveReportService(Context context) {
		LogUtils.v(TAG, "启动新浪存档上报服务...");
		context.startService(new Intent(context, SinaArchiveReportService.class));
	}
}
