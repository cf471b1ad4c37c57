/*
 * Builds a SyncRequest from three stored values and passes it, with the scope and the action
 * wrapped in h1.h0_2, to h1.m3_2.d.
 */
package app.chat.ui

import app.sync.SyncRequest

class ConversationSyncCoroutine(
    val first: f2.n1_2<Any?>,
    val second: f2.n1_2<Any?>,
    val third: f2.n1_2<Any?>,
    val action: Function0<Unit>,
) {
    suspend fun invoke(scope: k3.a0_2) {
        val request = SyncRequest(first, second, third, 24)
        h1.m3_2.d(scope, request, null, h1.h0_2(action, 10), 6)
    }
}
