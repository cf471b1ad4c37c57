package app.volunteer

import app.ui.composables.ComposableHost
import com.bratenor.messenger.network.WsState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOf

/**
 * Flow transforms: the controller's result flow (or a single Pending value
 * without a controller), a pairing of socket state with its input, and a
 * block run on a host's state.
 */
class FlowCombiner {
    /**
     * Without a controller, the collector gets exactly one Pending value, then completes.
     */
    suspend fun collectResults(collector: FlowCollector<Any?>, manager: VolunteerController?) =
        (manager?.resultFlowAlias ?: flowOf(EvaluationDisposition.Pending)).collect(collector)
    fun pairState(state: WsState, input: ChatsRepository) = Pair(state, input)

    /**
     * The block receives host.state as read once, at call time.
     */
    suspend fun applyHost(host: ComposableHost, block: suspend (Any?) -> Any?) = block.invoke(host.state)
}
