/*
 * Keeps the activity and the URL given at construction and only uses them when the player picks
 * Download. Cancel only dismisses the dialog, so nothing is queued.
 */
package org.cocos2dx.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

/**
 * Asks the player before a new APK is downloaded; the system's DownloadManager does the download
 * and shows its progress.
 */
public class DownloadApk {
    private final Activity activity;
    private final String url;

    public DownloadApk(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void showDownloadDialog() {
        // setCancelable(false) stops Back and outside touches from closing the dialog, so it
        // closes only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("Update")
                .setMessage("Download the new version?")
                .setCancelable(false)
                .setPositiveButton("Download", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void startDownload() {
        Uri uri = Uri.parse(url);
        // The file is saved in the app's external files Downloads directory under the URL's last
        // path segment; for .../v2/game.apk it is game.apk.
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }
}
