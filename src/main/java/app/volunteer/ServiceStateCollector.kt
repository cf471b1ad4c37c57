package app.volunteer

import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.service.HelperService
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.transformLatest

/**
 * Объединяет состояние соединения приложения с потоком [reasonFlow] сервиса
 * и обрабатывает каждое новое сочетание, отменяя обработку предыдущего.
 */
@OptIn(ExperimentalCoroutinesApi::class)
internal suspend fun HelperService.ServiceStateCollector() {
    val app = application as NoraApp

    // combine emits nothing until both the connection state and reasonFlow have each produced a
    // value; after that, a change in either one yields a new pair.
    combine(app.wsManager.state, reasonFlow.transformLatest { reason -> emit(reason) }) { wsState, reason ->
        wsState to reason
    }.collectLatest {
        // The pair's contents are ignored. collectLatest cancels a running recompute when a newer
        // pair arrives.
        recompute()
    }
}

/**
 * Hands the current connection state and the live controller's status to [HelperStateCollector]
 * (notification text, reconnect); with no controller the status is [ErrorStatus] (waiting). Runs
 * until the next pair cancels it, so status changes of the same controller refresh it too.
 */
internal suspend fun HelperService.recompute() {
    val state = (application as NoraApp).wsManager.state.value
    val controller = reasonFlow.value ?: return HelperStateCollector(this).collect(state to ErrorStatus.instance)
    controller.status.collect { status -> HelperStateCollector(this).collect(state to status) }
}
