/*
 * Wraps the given intent in an activity PendingIntent and posts it as a notification that is
 * dismissed when tapped.
 */
package com.calmerix.learnenglishbc.episodes;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.calmerix.learnenglishbc.R;

/**
 * Posts a notification that opens the given intent.
 */
public class NotificationHelper {
    /**
     * One fixed id, so each call replaces the notification shown before.
     */
    private static final int NOTIFICATION_ID = 1;
    private final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public void showNotification(String title, String message, Intent intent) {
        // With request code 0 and FLAG_UPDATE_CURRENT, an equal intent reuses the existing
        // PendingIntent and replaces its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true)
                .setContentTitle(title).setContentText(message)
                .setContentIntent(pendingIntent).build());
    }
}
