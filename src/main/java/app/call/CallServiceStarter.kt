package app.call

import android.content.Context

class CallServiceStarter internal constructor(private val context: Context) {

    // Collects until cancelled; the shared flow never completes.
    suspend fun run() {
        // A single ToastNotifier built here receives every signal event.
        CallManager2.signalEvents.collect(
            ToastNotifier(0, context)
        )
    }
}
