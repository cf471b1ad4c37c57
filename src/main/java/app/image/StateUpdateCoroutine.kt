package app.image

import app.core.observeAsFlow
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.mapLatest

/**
 * Runs the request again whenever it changes and hands each resulting state to the painter.
 */
class StateUpdateCoroutine(
    private val owner: ImageLoadPainter,
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    suspend fun run() {
        val flow = observeAsFlow { owner.requestFlow.value }

        // mapLatest cancels an in-flight execution when a newer request arrives, so only the
        // latest request's state reaches the painter.
        val collected = flow.mapLatest { RequestExecutor(owner).execute() }

        collected.collect(StateCollector(owner))
    }
}
