package app.volunteer

import android.app.NotificationManager
import android.content.Context
import app.wallet.Identity
import com.bratenor.messenger.network.WsState
import com.bratenor.messenger.service.HelperService
import kotlinx.coroutines.delay

/**
 * Переносит пару (состояние WS, статус волонтёра) в поля [HelperService] и в
 * уведомление; при DISCONNECTED у вошедшего пользователя через 5 с
 * переподключает.
 */
class HelperStateCollector(private val service: HelperService) {
    suspend fun collect(pair: Pair<WsState, HelperStatus>) {
        val state = pair.first
        val reason = pair.second
        service.connectionState = state
        service.pauseReason = reason

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager
        // A fixed id replaces the previous notification instead of stacking new ones.
        manager.notify(
            1001,
            service.createNotification(state, reason),
        )

        // A logged-out user stays disconnected. Otherwise reconnect runs after 5000 ms, and this
        // call stays suspended until then.
        if (state == WsState.DISCONNECTED && Identity.isLoggedIn(service)) {
            delay(5000)
            service.reconnectIfNeeded()
        }
    }
}
