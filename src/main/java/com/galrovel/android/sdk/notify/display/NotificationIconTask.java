package com.galrovel.android.sdk.notify.b;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import java.util.Map;

/**
 * Fetches the notification icon off the UI thread, then posts the notification. The icon path goes
 * into the extras only when the fetch result counts as usable.
 */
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
    	int i = b.a(
                context,
                (String) data.get("icon"),
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/.galrovel/notifySDK/img/",
                e.a(((String) data.get("icon")).getBytes()), null);
        // Result codes 0 and 3 both count as a usable icon. Any other code still posts the
        // notification, but without an icon path.
        if ((i == 0) || (i == 3)) {
            return Boolean.valueOf(true);
        } else
            return Boolean.valueOf(false);
    }

    @Override
    protected final void onPostExecute(Object pResult) {
    	Boolean result = (Boolean) pResult;
        final Bundle intentExtras = com.galrovel.android.sdk.notify.alarmandservice.a.a(data);

        if (result)
            intentExtras.putString("iconPath", Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/.galrovel/notifySDK/img/" + e.a(((String) data.get("icon")).getBytes()));

        int resIcon = com.galrovel.android.sdk.notify.alarmandservice.a.a(context,
                "galrovel_notification", "drawable");
        l notificationBuilder = new l(this, resIcon,
                (CharSequence) data.get("msg"), System.currentTimeMillis(), true, true, context, intentExtras, data, result);
        Notification showNotification = notificationBuilder.b();
        final NotificationManager notificationManager = (NotificationManager) this.context.getSystemService("notification");
        // The tag is the message id and the numeric id is fixed at 6, so a second message with the
        // same id replaces this notification instead of adding another.
        notificationManager.notify((String) data.get("id"), 6, showNotification);
    }
}
