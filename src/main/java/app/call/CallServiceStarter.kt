package app.call

import android.content.Context
import kotlinx.coroutines.CoroutineScope

class CallServiceStarter internal constructor(private val context: Context) : suspend (CoroutineScope) -> Unit {

    // Collects until cancelled; the shared flow never completes.
    override suspend fun invoke(scope: CoroutineScope) {
        // A single ToastNotifier built here receives every signal event.
        CallManager2.signalEvents.collect(
            ToastNotifier(0, context)
        )
    }
}
