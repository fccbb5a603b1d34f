/*
 * Tests the native calls that Lua makes for local notifications, APK download and photo saving,
 * and the push messages the messaging service gets, with the game started through GameTestBase.
 * Each test calls NativeAgent or the service directly, then checks the outcome either in
 * Robolectric's shadows (alarms, notifications, downloads, content resolver) or in the events Lua
 * received. The local-notification test depends on the "sgs_xgame_push" preferences, which
 * NativeAgent writes and AlarmReceiver reads, and on the alarm's request code being the id plus
 * one.
 */
package org.cocos2dx.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.firebase.messaging.RemoteMessage;
import com.quatetia.fbmsg.FbMessagingService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

public class NotificationsTest extends GameTestBase {

    /**
     * Runs the work queued on the UI thread, so that posted dialogs and Lua events exist before
     * the asserts look for them.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void localNotificationIsScheduledShownAndSetAgainAfterReboot() throws Exception {
        Context context = startGame();
        // On SDK 31 and up, AlarmReceiver's reboot path sets nothing again unless exact alarms are
        // allowed.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Starts with no saved entries; the asserts below expect the first registration to get id
        // 1 and request code 2.
        NativeAgent.cancelAllLocalNotifications();
        long before = System.currentTimeMillis();
        NativeAgent.registerLocalNotification(60, "t", "m");

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The delay is in seconds: 60 puts the trigger between before + 60000 and now + 60000.
        assertTrue(alarm.triggerAtTime >= before + 60000 && alarm.triggerAtTime <= System.currentTimeMillis() + 60000);
        assertEquals(2, shadowOf(alarm.operation).getRequestCode());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(1, fired.getIntExtra("id", 0));
        SharedPreferences saved = context.getSharedPreferences("sgs_xgame_push", Context.MODE_PRIVATE);
        assertEquals("t", saved.getString("title_1", null));

        // The receiver takes the title and message from the saved entry for id 1 and notifies
        // under id 1.
        new AlarmReceiver().onReceive(context, fired);
        Notification shown = shadowOf(notifications).getNotification(1);
        assertEquals("t", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("m", shown.extras.getString(Notification.EXTRA_TEXT));

        // Adds an entry whose pushtime has already passed. rescheduleSaved skips it because
        // pushtime <= now, so only id 1 is set again.
        saved.edit().putInt("id_9", 9).putLong("pushtime_9", before - 1000).commit();
        new AlarmReceiver().onReceive(context, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager.ScheduledAlarm again = shadowOf(alarms).getNextScheduledAlarm();
        // getNextScheduledAlarm removes the alarm it returns, so this is the alarm set again, at
        // the saved pushtime. The null check below shows nothing else was set.
        assertEquals(alarm.triggerAtTime, again.triggerAtTime);
        assertEquals("m", shadowOf(again.operation).getSavedIntent().getStringExtra("msg"));
        assertNull(shadowOf(alarms).getNextScheduledAlarm());

        // Keeps this alarm's intent so it can be fired after the cancel, the way a late alarm
        // would arrive.
        NativeAgent.registerLocalNotification(2, "a", "b");
        Intent cancelled = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        NativeAgent.cancelAllLocalNotifications();
        assertTrue(saved.getAll().isEmpty());
        assertEquals(0, shadowOf(notifications).size());
        NativeAgent.registerLocalNotification(10, "t2", "m2");
        PendingIntent after = shadowOf(alarms).getNextScheduledAlarm().operation;
        // After the cancel, the new notification gets id 1 again and reuses request code 2.
        assertEquals(2, shadowOf(after).getRequestCode());
        // Whatever id the old intent carries, the receiver only shows a saved entry. So exactly
        // one notification is shown, titled t2, and the old "a"/"b" never appear.
        new AlarmReceiver().onReceive(context, cancelled);
        new AlarmReceiver().onReceive(context, shadowOf(after).getSavedIntent());
        assertEquals(1, shadowOf(notifications).size());
        assertEquals("t2", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void downloadAsksFirst() throws Exception {
        Context context = startGame();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        NativeAgent.downloadApk("http://127.0.0.1/game.apk");
        idle();
        // Declining the dialog must not queue any download; accepting it on the second call queues
        // exactly one, for the given URI.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(0, shadowOf(downloads).getRequestCount());
        NativeAgent.downloadApk("http://127.0.0.1/game.apk");
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(Uri.parse("http://127.0.0.1/game.apk"), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
    }

    @Test
    public void savePhotoCopiesIntoMediaStore() throws Exception {
        Context context = startGame();
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        // The test expects the saved photo to be inserted as row 1 of the external images table;
        // the bytes written to that row land in stored.
        shadowOf(context.getContentResolver()).registerOutputStream(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), stored);
        NativeAgent.savePhoto(photo.getPath(), null);
        idle();
        assertEquals(0, event("SDKSavePhotoResult").getInt("ret"));
        assertArrayEquals(new byte[]{1, 2, 3}, stored.toByteArray());
    }

    @Test
    public void savePhotoRules() throws Exception {
        startGame();
        NativeAgent.savePhoto("/no/such/photo.jpg", null);
        idle();
        // A file that does not exist gives ret 1 when no options are passed.
        assertEquals(1, event("SDKSavePhotoResult").getInt("ret"));
        // Clears the received events so the check below sees only the second call.
        org.cocos2dx.lib.Cocos2dxLuaJavaBridge.getReceived().clear();
        NativeAgent.savePhoto("/no/such/photo.jpg", "{\"retryExplationDialogTitle\":\"t\"}");
        idle();
        // When the options name a retry dialog title, a missing file sends no result event to Lua.
        assertNull(event("SDKSavePhotoResult"));
    }

    @Test
    public void pushMessageWithNotificationIsShown() {
        FbMessagingService service = Robolectric.buildService(FbMessagingService.class).create().get();
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Bundle data = new Bundle();
        data.putString("k", "v");
        // A data-only message, with no gcm.notification keys, shows nothing.
        service.onMessageReceived(new RemoteMessage(data));
        assertEquals(0, shadowOf(notifications).size());
        data.putString("gcm.notification.title", "News");
        data.putString("gcm.notification.body", "Event starts");
        service.onMessageReceived(new RemoteMessage(data));
        // With a title and body, one notification is shown under id 0, and it opens something when
        // tapped.
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("News", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Event starts", shown.extras.getString(Notification.EXTRA_TEXT));
        assertTrue(shown.contentIntent != null);
    }
}
