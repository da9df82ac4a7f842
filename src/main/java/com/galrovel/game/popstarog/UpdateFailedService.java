/*
 * Posts an auto-cancelling notification reporting a failed update. Tapping it starts UpdateService
 * again with the same url extra, so a retry runs the whole download again.
 */
package com.galrovel.game.popstarog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.galrovel.popstar.sina.R;

public class UpdateFailedService extends Service {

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
		// Only the first start request of an instance posts the notification and stops the
		// service; a request that arrives before destruction is ignored.
		if (!isHandling) {
			isHandling = true;
			Context context = getApplicationContext();
			String url = intent.getStringExtra("url");
			NotificationManager n = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.ic_launcher, "更新失败", System.currentTimeMillis());
			Intent updateIntent = new Intent(context, UpdateService.class);
			updateIntent.putExtra("url", url);
			notification.setLatestEventInfo(context, "更新失败", "更新操作失败，点击重试", PendingIntent.getService(context, 0, updateIntent, 0));
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			n.notify(1, notification);
			stopSelf();
		}
		// START_NOT_STICKY means the system does not restart this service to redeliver the intent
		// if the process is killed.
		return Service.START_NOT_STICKY;
	}

}
