/*
 * Foreground service that runs a single StateCollector coroutine while it is alive. onCreate
 * registers the notification channel and goes foreground right away. onStartCommand launches the
 * collector only on the first start. onDestroy cancels the shared scope, which stops the
 * collector.
 */
package com.bratenor.messenger.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bratenor.messenger.MainActivity;
import com.bratenor.messenger.foss.R;

import app.volunteer.StateCollector;
import app.volunteer.VolunteerSearchServiceCompanion;

import androidx.core.app.NotificationCompat;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

import app.core.ChatScreensKt;
import app.core.ScreenUtils;

import app.util3.CommonUtils;



public final class VolunteerSearchService extends Service {
    public static final VolunteerSearchServiceCompanion Companion = new VolunteerSearchServiceCompanion();
    /**
     * The scope uses a SupervisorJob on Main.immediate, so one failed child does not cancel the
     * others or the scope itself.
     */
    public final CoroutineScope scope;
    /**
     * Holds the collector job so repeated start commands reuse it. The field is never reset, and
     * after onDestroy the scope is cancelled.
     */
    public Job job;

    public VolunteerSearchService() {
        Job parentJob = SupervisorKt.SupervisorJob(null);
        this.scope = ChatScreensKt.createCoroutineScope(parentJob.plus(Dispatchers.getMain().getImmediate()));
    }

    /**
     * text is a string resource id. FLAG_ACTIVITY_SINGLE_TOP and FLAG_IMMUTABLE make a tap bring
     * MainActivity forward without creating a duplicate. With ongoing=true the notification is
     * sticky and not auto-cancelled, and with ongoing=false it is dismissed when tapped.
     */
    public final Notification buildNotification(int text, boolean ongoing) {
        PendingIntent activity = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class).addFlags(536870912), 67108864);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "rfm_helper_search");
        builder.setSmallIcon(android.R.drawable.ic_menu_search);
        builder.setContentTitle(getString(R.string.helper_search_channel));
        builder.setContentText(getString(text));
        builder.setContentIntent(activity);
        builder.setOngoing(ongoing);
        builder.setAutoCancel(true ^ ongoing);
        // Low priority matches the channel's low importance on older platforms.
        builder.setPriority(-1);
        Notification notification = builder.build();
        CommonUtils.checkNotNullWithSuffix(notification, "build(...)");
        return notification;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Companion.getClass();
        // Importance 2 is IMPORTANCE_LOW. Creating a channel that already exists is harmless, so
        // this is safe to repeat on every create.
        NotificationChannel channel = new NotificationChannel("rfm_helper_search",
                getString(R.string.helper_search_channel), 2);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
        // startForeground runs during onCreate, so the service is foreground before any start
        // command is processed. The fixed id 1011 means later notify calls replace this
        // notification.
        startForeground(1011, buildNotification(R.string.helper_search_running, true));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (this.job == null) {
            this.job = ScreenUtils.launchCoroutine(this.scope, null, 0, (scope, continuation) -> new StateCollector(this).run((Continuation) continuation), 3);
        }
        // START_NOT_STICKY: if the system kills the service, it is not recreated until started
        // again.
        return 2;
    }

    @Override
    public void onDestroy() {
        ChatScreensKt.cancelScope(this.scope, null);
        super.onDestroy();
    }
}
