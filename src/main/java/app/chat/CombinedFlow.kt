/*
 * A Flow whose behaviour is picked by kind: 0 wraps the source's collector in a
 * ConnectionStateCollector, 1 runs a stateful fold, and any other kind combines two flows.
 */
package app.chat

import app.websocket.flow.ConnectionStateCollector
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlin.jvm.internal.Ref

/**
 * Flow built from [source] and [transform]; [kind] selects the transformation.
 */
internal class CombinedFlow(private val kind: Int, private val source: Any, private val transform: Any) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> (source as Flow<Any?>).collect(ConnectionStateCollector(7, collector, transform as String))
            1 -> {
            // The accumulator starts as null, so the first transform call gets null as its
            // previous value.
            val t = Ref.ObjectRef<Any?>()
            (source as Flow<Any?>).collect { current ->
                val next = (transform as (Any?, Any?) -> Any?)(t.element, current)
                // With a summing transform that treats null as 0, inputs 1, 2, 3 emit 1, 3, 6.
                t.element = next
                collector.emit(next)
            }
            }
            else -> {
                val flows = source as Array<Flow<Any?>>
                // Only the first two array entries are combined; each new value pairs with the
                // other's latest.
                combine(flows[0], flows[1]) { first, second -> (transform as suspend (Any?, Any?) -> Any?)(first, second) }.collect(collector)
            }
        }
    }
}
