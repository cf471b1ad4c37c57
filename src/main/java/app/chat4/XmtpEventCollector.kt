package app.chat4

import android.content.Context
import com.bratenor.messenger.NoraApp

/**
 * Suspends for as long as the event flow is collected. The application context must be a NoraApp,
 * or the cast throws.
 */
suspend fun collectXmtpEvents(context: Context) {
    val nora = context.applicationContext as NoraApp
    nora.wsManager.xmtpEvents.collect(XmtpEventHandler(context))
}
