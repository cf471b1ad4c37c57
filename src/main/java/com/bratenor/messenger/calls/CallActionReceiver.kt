package com.bratenor.messenger.calls

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.call.CallManager2 as CallManager
import app.call.IncomingRingingCall

/**
 * Обрабатывает действие «Отклонить» из нотификации входящего звонка:
 * отклоняет звонок, если он ещё звонит, и убирает нотификацию.
 */
class CallActionReceiver : BroadcastReceiver() {

    /**
     * Only the decline action is handled; any other action leaves both the call and the
     * notification untouched.
     */
    override fun onReceive(ctx: Context, intent: Intent) {
        if (intent.action != "com.bratenor.messenger.call.DECLINE") return
        val state = CallManager.callStateFlow.value
        // The callId must match so that a stale decline from an earlier call cannot reject a newer
        // call that is ringing now.
        if (state is IncomingRingingCall && state.callId == intent.getStringExtra("callId")) {
            CallManager.rejectIncomingCall()
        }
        val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification is cancelled even when no ringing call matched, so it disappears after
        // the call was answered or ended.
        nm.cancel(4041)
    }
}
