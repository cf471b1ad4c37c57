/*
 * Restarts background work after a device boot or an app update. The helper service starts if
 * enabled, the connection starts if logged in, and then a VolunteerBootJob runs on the IO
 * dispatcher.
 */
package com.bratenor.messenger.service;

import app.wallet.Identity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.volunteer.ConnectionStarter;
import app.volunteer.HelperUsage;
import volunteer.VolunteerBootJob;

import kotlinx.coroutines.Dispatchers;

import app.core.ChatScreensKt;
import app.core.ScreenUtils;

import app.util3.CommonUtils;

public final class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtils.checkParameterNotNull(context, "context");
        CommonUtils.checkParameterNotNull(intent, "intent");
        // equalsNullable allows a null action. Any other action returns without calling goAsync or
        // starting anything.
        if (CommonUtils.equalsNullable(intent.getAction(), "android.intent.action.BOOT_COMPLETED") || CommonUtils.equalsNullable(intent.getAction(), "android.intent.action.MY_PACKAGE_REPLACED")) {
            HelperUsage helperUsage = HelperUsage.INSTANCE;
            // The helper and connection checks are independent, so either one, both or neither may
            // start.
            if (HelperUsage.isEnabled(context)) {
                HelperUsage.startHelperService(context);
            }
            Identity identity = Identity.INSTANCE;
            if (Identity.isLoggedIn(context)) {
                ConnectionService.Companion.getClass();
                ConnectionStarter.startConnection(context);
            }
            // The VolunteerBootJob is launched for both handled actions, whatever the login and
            // helper checks returned.
            PendingResult goAsync = goAsync();
            ScreenUtils.launchCoroutine(ChatScreensKt.createCoroutineScope(Dispatchers.getIO()), null, 0, new VolunteerBootJob(context, goAsync), 3);
        }
    }
}
