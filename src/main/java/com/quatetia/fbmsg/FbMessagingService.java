/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification payload into a local
 * notification that opens the app's launch activity. Data payloads and new tokens are received but
 * produce nothing. sendNotification builds the tap intent, takes the channel id from the app_name
 * string, reads the small icon from manifest meta-data, creates the channel on Oreo and later, and
 * posts under the fixed id 0. Exceptions inside it are printed and not rethrown.
 */
package com.quatetia.fbmsg;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import esf.Logger;
import esf.ResourceHelper;

public class FbMessagingService extends FirebaseMessagingService {
    @Override
    public void onNewToken(String token) { }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {

        }
        // Only the notification part is shown. Its title and body become the notification's title
        // and text.
        if (remoteMessage.getNotification() != null) {
            try {
                sendNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void sendNotification(String title, String messageBody) throws PackageManager.NameNotFoundException {
        try {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            // CLEAR_TOP brings an existing launch activity to the top of its task instead of
            // stacking a new copy.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent pendingIntent;
            // FLAG_IMMUTABLE exists from API 23, so it is added only there. FLAG_ONE_SHOT lets the
            // pending intent fire once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //Api.23之后使用
                pendingIntent=PendingIntent.getActivity(this, 0 , launchIntent,
                        PendingIntent.FLAG_ONE_SHOT| PendingIntent.FLAG_IMMUTABLE);
            }else {
                //Api.23之前使用
                pendingIntent=PendingIntent.getActivity(this, 0 , launchIntent,
                        PendingIntent.FLAG_ONE_SHOT);
            }
            // The app_name string is resolved by name through ResourceHelper. It serves as both
            // the channel id and the channel's visible name.
            String channelId = getString(ResourceHelper.getStringId(this, "app_name"));
            ApplicationInfo appInfo = getApplicationContext().getPackageManager()
                    .getApplicationInfo(getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
            // -1 is the default when the manifest meta-data key is absent. In that case only a log
            // line is written and no small icon is set.
            int iconResId = appInfo.metaData.getInt("com.google.firebase.messaging.default_notification_icon", -1);
            Uri defaultSoundUri=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setContentTitle(title)
                    .setContentText(messageBody)
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);
            if(iconResId == -1) {
                Logger.log("推送通知ICON未配置");
            } else {
                notificationBuilder.setSmallIcon(iconResId);
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId,
                        channelId,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // Because the id is always 0, each new notification replaces the previous one if it is
            // still showing.
            notificationManager.notify(0, notificationBuilder.build());
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
