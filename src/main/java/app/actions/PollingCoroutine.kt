/*
 * Loops for the life of the coroutine, waiting on the node's drawSignals. After each signal, if a
 * loupe is attached, it waits for a frame and then refreshes the loupe.
 */
package app.actions

import app.common.TaggedCallback
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope

class PollingCoroutine(val owner: LoupeNode) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        owner.drawSignals?.receive()
        while (true) {
            // A signal that arrives while no loupe is attached is used up without a refresh.
            if (owner.loupe != null) {
                // wait for the next frame before refreshing the content
                kotlin.jvm.internal.k_2.o(coroutineContext)
                    .awaitFrame(TaggedCallback(9, EmptyFrameCallback.INSTANCE))
                owner.loupe?.refresh()
            }
            owner.drawSignals?.receive()
        }
    }
}
