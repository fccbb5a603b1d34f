package org.cocos2dx.sdk;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import java.util.Map;

/**
 * Shows the local notification that NativeAgent.registerLocalNotification scheduled and saved (none
 * once cancelAllLocalNotifications has cleared it), and after a
 * reboot, which clears every alarm, sets again those saved in "sgs_xgame_push" that are still ahead.
 */
public class AlarmReceiver extends BroadcastReceiver {
    private static final String CHANNEL_ID = "sgs_xgame_push";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            rescheduleSaved(context);
        } else {
            // The saved entry, not the extras: a request code reused after a cancel hands back
            // the earlier intent's extras, and a cancelled alarm has no entry left.
            int id = intent.getIntExtra("id", 0);
            SharedPreferences saved = context.getSharedPreferences("sgs_xgame_push", Context.MODE_PRIVATE);
            if (saved.contains("id_" + id)) {
                showNotification(context, id, saved.getString("title_" + id, ""), saved.getString("msg_" + id, ""));
            }
        }
    }

    private void showNotification(Context context, int id, String title, String msg) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()),
                    NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, launchIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        notificationManager.notify(id, builder.build());
    }

    /**
     * Each saved entry is "id_N", "pushtime_N", "title_N", "msg_N". It is set again under the
     * request code it was first set with, id + 1.
     */
    private void rescheduleSaved(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= 31 && !alarmManager.canScheduleExactAlarms()) {
            Log.v("AlarmReceiver", "exact alarms not allowed, nothing set again");
            return;
        }
        SharedPreferences saved = context.getSharedPreferences("sgs_xgame_push", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : saved.getAll().entrySet()) {
            if (!entry.getKey().startsWith("id_")) {
                continue;
            }
            int id = (Integer) entry.getValue();
            long pushtime = saved.getLong("pushtime_" + id, 0);
            if (pushtime <= now) {
                continue;
            }
            Intent alarm = new Intent(context, AlarmReceiver.class);
            alarm.putExtra("title", saved.getString("title_" + id, ""));
            alarm.putExtra("msg", saved.getString("msg_" + id, ""));
            alarm.putExtra("id", id);
            PendingIntent sender = PendingIntent.getBroadcast(context, id + 1, alarm,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, pushtime, sender);
        }
    }
}
