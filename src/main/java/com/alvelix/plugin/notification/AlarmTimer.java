/*
 * Static helpers that set, repeat and cancel AlarmManager alarms that fire a broadcast Intent
 * carrying a given action. Each helper builds its PendingIntent the same way, with request code 0
 * and no flags. The action string alone therefore identifies an alarm, and cancelAlarmTimer must
 * receive the same action that was used to set it.
 */
package com.alvelix.plugin.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

public class AlarmTimer {
    public final static String TIMER_ACTION = "com.alvelix.stacks.TIMER_ACTION";
    public static final String TIMER_ACTION_REPEATING = "com.alvelix.stacks.TIMER_ACTION_REPEATING";

    public final static String[] nofitArr = new String[] { "New challenges are waiting for you!",  "😪😖😪? 😎🤩🤣in game!", "Awesome puzzles for FREE, challenge it NOW！",
    "Limited offer comes🤑🤑🤑", "Dare to take new challenges from your friends😤😤😤", "😱😱😱 Your friend is stuck 🆘🆘🆘 Try to help her NOW!"};

    public static void setRepeatingAlarmTimer(Context context, long triggerAtTime, long interval,
                                   String action, int type) {
        Intent intent = new Intent();
        intent.setAction(action);
        // A PendingIntent with the same action matches an earlier one, so setting this action
        // again replaces that alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);

        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // type is an AlarmManager clock such as RTC_WAKEUP; triggerAtTime and interval are
        // milliseconds on that clock.
        mgr.setRepeating(type, triggerAtTime, interval, sender);
    }

    public static void setAlarmTimer(Context context, long triggerAtTime, String action, int type, Date date) {
        Intent intent = new Intent();
        intent.setAction(action);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        mgr.set(type, triggerAtTime, sender);
    }


    public static void cancelAlarmTimer(Context context, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, 0);
        AlarmManager mgr = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        mgr.cancel(sender);
    }
}
