/*
 * Foreground service that keeps screen sharing alive. onStartCommand creates the notification
 * channel if needed, posts an ongoing notification and enters the foreground. It then runs the
 * callback that other code placed in pendingStartCallback, at most once, and clears it. onDestroy
 * clears the callback and stops screen sharing in both the one-to-one and the group call managers.
 */
package com.bratenor.messenger.calls;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.call.CallManager;
import app.call.CallManager2;
import app.call.ProjectionController;

import com.bratenor.messenger.foss.R;

import kotlin.jvm.functions.Function0;

import androidx.core.app.NotificationCompat;

public final class MediaProjectionService extends Service {
    public static final ProjectionController Companion = new ProjectionController();
    /**
     * volatile so that a callback stored on another thread is seen by onStartCommand.
     */
    public static volatile Function0 pendingStartCallback;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        pendingStartCallback = null;
        CallManager2 manager = CallManager2.INSTANCE;
        CallManager2.stopScreenShare();
        CallManager.stopScreenShare();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
        // The channel is created only when absent, so repeated starts reuse it.
        if (notificationManager.getNotificationChannel("nora_screenshare") == null) {
            // 2 = NotificationManager.IMPORTANCE_LOW
            notificationManager.createNotificationChannel(new NotificationChannel("nora_screenshare", "Screen share", 2));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "nora_screenshare");
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle("Screen sharing");
        builder.setContentText("NORA is sharing your screen");
        // 2 = Notification.FLAG_ONGOING_EVENT
        builder.setOngoing(true);
        Notification notification = builder.build();
        // The service enters the foreground before the callback runs, so capture starts only while
        // the service is in the foreground.
        this.startForeground(9001, notification);
        Function0 cb = pendingStartCallback;
        if (cb != null) {
            cb.invoke();
        }
        // Cleared so that a later start does not run the same callback again.
        pendingStartCallback = null;
        // 2 is START_NOT_STICKY: the system does not restart the service after killing it.
        return 2;
    }
}
