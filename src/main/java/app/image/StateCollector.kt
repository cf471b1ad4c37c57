/*
 * Hands each collected value to the painter's updateState as an ImageState.
 */
package app.image

import kotlinx.coroutines.flow.FlowCollector

class StateCollector(private val target: ImageLoadPainter) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        target.updateState(value as ImageState)
    }
}
