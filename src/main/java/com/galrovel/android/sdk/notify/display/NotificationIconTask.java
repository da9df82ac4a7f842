/*
 * Downloads the icon named by the map's "icon" entry on a background thread, then posts a
 * notification on the main thread built from the same map. doInBackground turns the download's
 * result code into a Boolean, which onPostExecute receives. Only when that is true does the
 * notification get an "iconPath" extra pointing at the saved file. The map must hold a String
 * under "icon", and it also supplies "msg" and "id".
 */
package com.galrovel.android.sdk.notify.display;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import com.galrovel.android.sdk.notify.alarmandservice.NotifyUtils;

import java.util.Map;

final class NotificationIconTask extends AsyncTask {

    private final Context context;
    private final Map data;

    NotificationIconTask(final Context context, final Map map) {
        super();
        this.context = context;
        data = map;
    }

    @Override
    protected final Object doInBackground(Object... params) {
    	// A null "icon" entry throws here, before any download starts.
    	int i = IconDownloader.download(
                context,
                (String) data.get("icon"),
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/.galrovel/notifySDK/img/",
                FileNameMaker.makeFileName(((String) data.get("icon")).getBytes()), null);
        // Codes 0 and 3 both count as success, and any other code yields false.
        if ((i == 0) || (i == 3)) {
            return true;
        } else
            return false;
    }

    @Override
    protected final void onPostExecute(Object pResult) {
    	Boolean result = (Boolean) pResult;
        final Bundle intentExtras = NotifyUtils.toExtras(data);

        // Rebuilds the same directory and file name used for the download, so the two expressions
        // must change together.
        if (result)
            intentExtras.putString("iconPath", Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/.galrovel/notifySDK/img/" + FileNameMaker.makeFileName(((String) data.get("icon")).getBytes()));

        int resIcon = NotifyUtils.getResourceId(context,
                "galrovel_notification", "drawable");
        PushNotificationBuilder notificationBuilder = new PushNotificationBuilder(this, resIcon,
                (CharSequence) data.get("msg"), System.currentTimeMillis(), true, true, context, intentExtras, data, result);
        Notification showNotification = notificationBuilder.build();
        final NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The "id" entry is the tag and 6 is a fixed id, so a later notification with the same
        // "id" replaces the one already shown.
        notificationManager.notify((String) data.get("id"), 6, showNotification);
    }
}
