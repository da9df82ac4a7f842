/*
 * Unbound service that uploads the local archive to the Sina archive API when it is created, then
 * stops itself. A failed upload retries at once, up to three attempts in all. Success, too many
 * failures, or a missing or expired login all end in stopSelf. Because only onCreate reports, a
 * start request while the service is still running sends nothing new.
 */
package com.galrovel.game.popstarog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.mgp.android.account.AccountManager;
import com.sina.mgp.sdk.Session;
import com.sina.mgp.sdk.api.ArchiveAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.galrovel.game.popstarog.utils.ArchiveInfoHandler;

public class SinaArchiveReportService extends Service {

	private static final String TAG = "SinaArchiveReportService";
	
	/**
	 * retryNum counts attempts from 1: attempts 1, 2 and 3 run, and after the third error retryNum
	 * becomes 4, which is greater than 3, so the service stops.
	 */
	private static final int MAX_RETRY_NUM = 3; // 最大重试次数
	
	private int retryNum = 1;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.v(TAG, "存档上报服务开启...");
		
		doReportStuff();
	}
	
	private void doReportStuff() {
		if (retryNum > MAX_RETRY_NUM) {
			LogUtils.v(TAG, "重试次数超过3次，不进行上报尝试...");
			stopSelf();
			return;
		} else {
			// Without a valid login nothing is sent and the service stops, so a later start reports
			// again.
			if (AccountManager.getInstance().isLoginAndNoExpires(getApplicationContext())) {
				final Context context = getApplicationContext();
				
				// 使用新浪sdk进行存档上报
				String archiveKeyName = ArchiveInfoHandler.KEY_ANDROID;
				// The archive is built when each attempt starts, so a retry sends current data.
				String archiveValue = ArchiveInfoHandler.buildReportArchiveInfo(context);
				
				LogUtils.v(TAG, "向新浪服务器同步的数据为：" + archiveValue);
				
				// The session is set up again here, because the service may run without PopStar
				// having created it.
				Session.initSession(context);
				ArchiveAPI api = new ArchiveAPI();
				api.update(archiveKeyName, archiveValue, new WeiboListener() {
					
					@Override
					public void onStart() {
					}
					
					@Override
					public void onError(String errorMessage) {
						LogUtils.v(TAG, "本地存档数据向服务器同步失败..." + errorMessage);
						
						retryNum++;
						
						// The retry is immediate, with no delay between attempts.
						doReportStuff();
					}
					
					@Override
					public void onComplete(String response) {
						LogUtils.v(TAG, "本地存档数据向服务器同步成功...");
						
						stopSelf();
					}
				});
				
			} else {
				LogUtils.v(TAG, "还未登录或者已经过时的token，不能进行存档上报.");
				stopSelf();
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtils.v(TAG, "上报服务销毁...");
	}
	
}
