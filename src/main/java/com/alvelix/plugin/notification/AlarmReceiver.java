/*
 * Receives broadcasts as a BroadcastReceiver, but its onReceive takes no action on them.
 */
package com.alvelix.plugin.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmReceiver extends BroadcastReceiver {
    private static final int NOTIFICATION_FLAG = 3;
    private NotificationManager m_notificationMgr = null;

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
