/*
 * Reports the player's score to the Sina game ranking as soon as the service is created, but only
 * if the account is logged in and not expired. It sends the larger of two stored values, the
 * current score and the game-over score. SystemAPI.startGame supplies a game_id, and
 * RankAPI.update then submits the score with it. Every failure path increments the shared retryNum
 * and calls doReportStuff again, so the attempts chain through callbacks instead of a loop.
 */
package com.galrovel.game.popstarog;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.elralix.android.e7appsdk.utils.LogUtils;
import com.mgp.android.account.AccountManager;
import com.sina.mgp.sdk.Session;
import com.sina.mgp.sdk.api.RankAPI;
import com.sina.mgp.sdk.api.SystemAPI;
import com.sina.mgp.sdk.api.callback.WeiboListener;
import com.galrovel.game.popstarog.utils.SPUtils;

import org.json.JSONObject;

/**
 * 如果处于登录状态就把分数上报
 */
public class SinaScoreReporterService extends Service {

	private static final String TAG = "SinaScoreReporterService";

	private static final int MAX_RETRY_NUM = 3;

	/**
	 * Attempts are counted from 1, so with MAX_RETRY_NUM at 3, attempts 1, 2 and 3 run and the
	 * fourth call stops the service. The count is reset to 1 when a newer current score needs
	 * reporting.
	 */
	private int retryNum = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.v(TAG, "分数上报服务开启...");
		doReportStuff();
	}

	private void doReportStuff() {
		if (retryNum > MAX_RETRY_NUM) {
			LogUtils.v(TAG, "重试次数超过3次，不进行上报尝试...");
			stopSelf();
		} else {
			final Context context = getApplicationContext();
			if (AccountManager.getInstance().isLoginAndNoExpires(context)) {
				LogUtils.v(TAG, "处于登录状态，进行分数上报...");
				final long currentScore = SPUtils.getCurrentScore(context);
				final long sinaOverScore = SPUtils.getSinaOverScore(context);
				long reportScore = currentScore;
				// Ties go to the current score. For example, current 500 with game-over 800
				// reports 800, while 800 with 800 reports the current 800.
				if (sinaOverScore > currentScore) {
					reportScore = sinaOverScore;
					LogUtils.v(TAG, "上报新浪的分数是游戏结束时候的分数..." + reportScore);
				} else {
					LogUtils.v(TAG, "上报新浪的分数是当前的分数..." + reportScore);
				}
				// The anonymous listeners below can capture only effectively final locals, hence
				// this copy.
				final long tempReportScore = reportScore;
				try {
					Session.initSession(context);
					SystemAPI systemAPI = new SystemAPI();
					systemAPI.startGame(new WeiboListener() {

						String gameID = null;

						@Override
						public void onStart() {
						}

						@Override
						public void onError(String str) {
							LogUtils.v(TAG, "分数上报失败，通过SystemAPI获取gameID过程中失败：" + str);
							retryNum++;
							doReportStuff();
						}

						@Override
						public void onComplete(String result) {
							try {
								gameID = new JSONObject(result).optString("game_id");
								LogUtils.v(TAG, "获取的gameID：" + gameID);
								RankAPI rankAPI = new RankAPI();
								rankAPI.update(1, 1,
										(int) tempReportScore, gameID, new WeiboListener() {
											@Override
											public void onStart() {
											}

											@Override
											public void onError(String str) {
												LogUtils.v(TAG, "调用rankAPI过程中失败：" + str);
												retryNum++;
												doReportStuff();
											}

											@Override
											public void onComplete(String result) {
												LogUtils.v(TAG, "调用rankAPI完成，结果：" + result);
												// The store is read again here. If 500 was sent as
												// the current score but the store now holds 600, the
												// newer score is reported with a fresh retry budget.
												if (tempReportScore == currentScore
														&& SPUtils.getCurrentScore(context) != tempReportScore) {
													LogUtils.v(TAG, "刚刚上报的是当前分数&当前分数有新的更新，需要继续进行上报...");
													retryNum = 1;
													doReportStuff();
												} else if (tempReportScore == sinaOverScore
														&& sinaOverScore == SPUtils.getSinaOverScore(context)) {
													// The game-over score is cleared only if it was the
													// value sent and is unchanged since, so a newer
													// game-over score is kept for a later report.
													SPUtils.saveSinaOverData(context, 0L);
													stopSelf();
												} else {
													stopSelf();
												}
											}
										});
							} catch (Exception e) {
								LogUtils.v(TAG, "更新分数失败");
								e.printStackTrace();
								retryNum++;
								doReportStuff();
							}
						}
					});
				} catch (Exception e) {
					LogUtils.v(TAG, "在进行上报过程中出现异常...\n" + e.getMessage());
					e.printStackTrace();
					retryNum++;
					doReportStuff();
				}
			} else {
				// When the user is logged out or the login has expired, nothing is reported and
				// the service stops.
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
