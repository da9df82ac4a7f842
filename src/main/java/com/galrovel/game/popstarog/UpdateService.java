/*
 * Downloads the update APK from the url extra and shows its progress in notification 0. The
 * download runs in an AsyncTask through BreakpointResumeDownloader into the update folder, under a
 * file named by the lowercase MD5 of the url. When it ends, the progress notification is cancelled
 * and the url is passed on. It goes to UpdateCompleteService, which offers installation, or to
 * UpdateFailedService, whose notification restarts this service. isHandling makes a running
 * instance ignore further start requests.
 */
package com.galrovel.game.popstarog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.elralix.android.e7appsdk.utils.BreakpointResumeDownloader;
import com.elralix.android.e7appsdk.utils.LogUtils;
import com.elralix.android.e7appsdk.utils.SDHandler;
import com.galrovel.game.popstarog.utils.Encrypter;
import com.galrovel.popstar.sina.R;

public class UpdateService extends Service {

	private static final String TAG = "UpadteService";

	private boolean isHandling = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtils.v(TAG, "构建一个更新提示notification...");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isHandling) {
			isHandling = true;
			final String url = intent.getStringExtra("url");
			final Context context = getApplicationContext();
			final Notification notification = new Notification(R.drawable.ic_launcher, "更新中，请稍候...",
					System.currentTimeMillis());
			notification.setLatestEventInfo(getApplicationContext(), "更新中", "更新进度：0%", null);
			notification.defaults |= Notification.DEFAULT_ALL;
			// The user cannot dismiss the progress notification. ONLY_ALERT_ONCE keeps the
			// repeated progress updates from sounding or vibrating again under DEFAULT_ALL.
			notification.flags |= Notification.FLAG_NO_CLEAR;
			notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
			final NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.notify(0, notification);
			AsyncTask<Void, Integer, Integer> downloadTask = new AsyncTask<Void, Integer, Integer>() {

				// Runs off the main thread. The downloader's callback calls publishProgress, which
				// hands each value to onProgressUpdate on the main thread.
				@Override
				protected Integer doInBackground(Void... params) {
					// 下载结果
					int result = BreakpointResumeDownloader.doBreakpointResumeDownload(context, url, SDHandler.getSDRootDIR()
							+ "/e7studio/popstar_og/update/", Encrypter.doMD5EncodeWithLowercase(url),
							new BreakpointResumeDownloader.DownloadProgressUpdater() {
								@Override
								public void downloadProgressUpdate(int currentProgress) {
									publishProgress(currentProgress);
								}
							});
					return result;
				}

				@Override
				protected void onProgressUpdate(Integer... values) {
					super.onProgressUpdate(values);
					// The value is shown as a percentage, so 42 gives the text 更新进度：42%. The
					// notification is reposted under the same id 0, replacing the previous one.
					int process = values[0];
					notification.setLatestEventInfo(context, "更新中，请稍候...", "更新进度：" + process + "%", null);
					notificationManager.notify(0, notification);
				}

				@Override
				protected void onPostExecute(Integer result) {
					// Result codes 0 and 3 both count as success; every other code takes the
					// failure path.
					if (result == 0 || result == 3) {
						notificationManager.cancel(0);

						// 更新完成，进行操作
						Intent updateCompleteServiceIntent = new Intent(context, UpdateCompleteService.class);
						updateCompleteServiceIntent.putExtra("url", url);
						UpdateService.this.startService(updateCompleteServiceIntent);
						// 结束更新服务
						UpdateService.this.stopSelf();
					} else {
						LogUtils.v(TAG, "更新失败……");
						notificationManager.cancel(0);

						// 更新失败，进行操作
						Intent updateFailedIntent = new Intent(context, UpdateFailedService.class);
						updateFailedIntent.putExtra("url", url);
						UpdateService.this.startService(updateFailedIntent);
						// 结束更新服务
						UpdateService.this.stopSelf();
					}
				}
			};
			downloadTask.execute();
		}
		return Service.START_NOT_STICKY;
	}

}
