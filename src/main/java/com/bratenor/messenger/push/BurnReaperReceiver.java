/*
 * On any broadcast, takes a PendingResult from goAsync and hands it, with the context, to a
 * PushReceiverJob launched in a new coroutine scope on the IO dispatcher.
 */
package com.bratenor.messenger.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core.ChatScreensKt;
import app.core.ScreenUtils;
import app.push.PushReceiverJob;

import app.util3.CommonUtils;

import kotlinx.coroutines.Dispatchers;

public final class BurnReaperReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        CommonUtils.checkParameterNotNull(context, "context");
        CommonUtils.checkParameterNotNull(intent, "intent");
        // goAsync has to be called inside onReceive, before it returns, so the job can finish the
        // broadcast later.
        PendingResult pendingResult = goAsync();
        ScreenUtils.launchCoroutine(ChatScreensKt.createCoroutineScope(Dispatchers.getIO()), null, 0, new PushReceiverJob(context, pendingResult), 3);
    }
}
