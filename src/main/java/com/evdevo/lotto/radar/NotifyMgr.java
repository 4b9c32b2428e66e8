/*
 * Posts each message as a new notification, because a counter in the lazily created shared
 * instance gives every post a fresh id. Both sendMessage and post register the channel first and
 * then notify. sendMessage uses the context held in MainActivity.appContext and the app name as
 * the title. cancelAll removes everything the app has posted.
 */
package com.evdevo.lotto.radar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts the app's notifications, each message as a notification of its own on one channel.
 */
public class NotifyMgr {

    private static final String CHANNEL_ID = "LottoRadar";
    private static NotifyMgr instance;
    /**
     * Pre-incremented before each post, so the first id is 1 and no post replaces an earlier one.
     */
    private int ertesitesId = 0;

    public static NotifyMgr getInstance() {
        if (instance == null) instance = new NotifyMgr();
        return instance;
    }

    /** Posts text under the app's name, through the context MainActivity keeps. */
    public void sendMessage(String text) {
        post(MainActivity.appContext, MainActivity.appContext.getString(R.string.app_name), text);
    }

    void post(Context context, String cim, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel is registered before every post so it exists before the first notify.
        // Registering an id that already exists does not create a second channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        manager.notify(++ertesitesId, new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(cim)
                .setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text))
                .build());
    }

    /**
     * This clears all of the app's notifications, whatever ids they were posted under.
     */
    void cancelAll(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
