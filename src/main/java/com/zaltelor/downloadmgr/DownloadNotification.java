/*
 * Shows one ongoing, low-importance progress notification, posted and removed under id 100.
 * StartNotification must run first: it builds the channel, the tap intent and the builder and sets
 * the started flag. Until then SetProgress and EndNotification return at once. SetProgress, called
 * once a second by DownloadMgr's timer, turns byte counts into a bar that only moves forward and a
 * speed line, and it switches to a finished state once all bytes are in and no task runs.
 * EndNotification removes the notification and clears the state.
 */
package com.zaltelor.downloadmgr;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.unity3d.player.UnityPlayer;

public class DownloadNotification {

    private static NotificationManager manager;
    private static NotificationCompat.Builder builder;
    private static boolean isStarted = false;
    /**
     * Highest fraction shown so far; the bar is only redrawn when progress goes above it.
     */
    private static float lastProgress = 0.0F;

    /**
     * 打开通知
     */
    public static void StartNotification() {
        Context context = UnityPlayer.currentActivity;

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist from Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("MiniWorldRoyaleDownload", "MiniWorldRoyaleDownload", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }

        Class<?> innerClass = null;
        try {
            // Tapping the notification is meant to open the app's MainActivity, looked up by name
            // under the package.
            innerClass = Class.forName(context.getPackageName() + ".MainActivity");
        } catch (Exception e) {

        }

        Intent intent = new Intent(context, innerClass);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        builder = new NotificationCompat.Builder(context, "MiniWorldRoyaleDownload");
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS);
        builder.setOngoing(true);
        builder.setOnlyAlertOnce(true);
        builder.setPriority(NotificationCompat.PRIORITY_LOW);
        builder.setContentTitle("Download");
        builder.setContentText("DownloadGame");
        builder.setSmallIcon(UnityPlayer.currentActivity.getApplicationInfo().icon);
        builder.setContentIntent(pi);

        builder.setTicker("taskStart");
        builder.setOngoing(true);
        builder.setAutoCancel(true);
        builder.setContentText("Download Start");
        // Indeterminate until the first SetProgress with a nonzero total.
        builder.setProgress(0, 0, true);
        lastProgress = 0;
        isStarted = true;

    }

    /**
     * 关闭通知
     */
    public static void EndNotification() {
        if (!isStarted) {
            return;
        }
        builder.setOngoing(false);
        builder.setAutoCancel(true);
        builder.setTicker("taskEnd ");
        builder.setContentText("task end ");
        // Same id that SetProgress posts under; later SetProgress calls are ignored until
        // StartNotification runs again.
        manager.cancel(100);

        lastProgress = 0;
        isStarted = false;
    }

    /**
     * 设置进度
     */
    public static void SetProgress(long totalByte, long loadedByte, int speed) {
        if (!isStarted) {
            return;
        }

        // A zero total leaves the fraction undefined, so nothing is posted.
        if (totalByte == 0) {
            return;
        }
        // For example, 250 of 1000 bytes gives 0.25.
        float progress = (float) loadedByte / totalByte;

        boolean hasShow = false;
        if (progress > lastProgress) {
            lastProgress = progress;
            hasShow = true;
        }
        builder.setTicker("connectStart");

        // Finished only when bytes reach the total and no task is in the running map. Otherwise
        // speed is shown in whole KB/s, e.g. 51200 bytes/s as "50KB/s".
        if (loadedByte >= totalByte && DownloadMgr.GetRunningTaskCount() <= 0) {
            builder.setContentText("Download Complete");
            builder.setProgress(1, 1, false);
        } else {
            builder.setContentText("DownloadSpeed:" + (speed / 1024) + "KB/s");
            if (hasShow) {
                // In thousandths, so byte counts past the int range still fit the bar.
                builder.setProgress(1000, (int) (progress * 1000), false);
            }
        }
        // Posted on each call even when the bar did not move, so the speed text keeps refreshing.
        manager.notify(100, builder.build());
    }
}
