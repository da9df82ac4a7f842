/*
 * Posts a notification announcing a finished download, and tapping it opens the package installer
 * on the downloaded APK. The file path is rebuilt from the url extra in the same way UpdateService
 * names its download: the lowercase MD5 of the url inside the update folder. The two services must
 * therefore change together. The service stops itself right after posting.
 */
package com.galrovel.game.popstarog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.elralix.android.e7appsdk.utils.SDHandler;
import com.galrovel.game.popstarog.utils.Encrypter;
import com.galrovel.popstar.sina.R;

import java.io.File;

public class UpdateCompleteService extends Service {

	private boolean isHandling = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final Context context = getApplicationContext();
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		String url = intent.getStringExtra("url");
		// isHandling is never reset, so any later start request reaching this same instance skips
		// the notification.
		if (!isHandling) {
			isHandling = true;
			Notification notification = new Notification(R.drawable.ic_launcher, "下载成功", System.currentTimeMillis());
			Uri uri = Uri.fromFile(new File(SDHandler.getSDRootDIR() + "/e7studio/popstar_og/update/",
					Encrypter.doMD5EncodeWithLowercase(url)));
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(uri, "application/vnd.android.package-archive");
			notification.setLatestEventInfo(context, "下载成功", "点击进行安装...", PendingIntent.getActivity(context, 0, i, 0));
			// Id 2 keeps this notification apart from the progress notification (0) and the
			// failure notification (1).
			notificationManager.notify(2, notification);
		}
		stopSelf();
		return super.onStartCommand(intent, flags, startId);
	}

}
