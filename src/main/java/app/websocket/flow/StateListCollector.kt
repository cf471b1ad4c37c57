/*
 * This suspend function object collects the offer's event flow into a fresh list, so source stays
 * true while any active event remains unremoved.
 */
package app.websocket.flow

import app.effects.MutableState
import kotlinx.coroutines.CoroutineScope

class StateListCollector(
    val label: PendingOffer,
    val source: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val names = ArrayList<CallDirection>()
        val stateFlow = (label as PendingOfferImpl).events
        stateFlow.collect(ConnectionStateCollector(0, names, source))
    }

}
