package app.diagnostics

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bratenor.messenger.network.TransportSelector

private class TransportSaver(
    private val context: Context,
    private val accountId: String?,
    private val mode: Int,
    private val userId: String?,
    private val token: String?,
    private val host: String?,
    private val primaryTransport: TransportSelector.Transport,
    private val fallbackTransport: TransportSelector.Transport,
    private val region: String?,
    private val locale: String?,
    private val session: State<Any?>,
    private val stateHolder: MutableState<*>
) : () -> Unit {
    /**
     * This runs synchronously on the calling thread, typically a click handler.
     */
    override fun invoke() {
        // The report is built at invoke time, so it reads the current session and state values
        // rather than those at construction.
        val report =
            buildDiagnosticsReport(
                accountId = accountId,
                port = mode,
                mlsRoomCount = userId,
                groupId = token,
                mlsVersion = host,
                transport = primaryTransport,
                fallbackTransport = fallbackTransport,
                apiHost = region,
                lastError = locale,
                relayRegion = session,
                relayLogin = stateHolder
            )
        // Only the clipboard receives the report. Nothing is persisted or sent.
        copyToClipboard(context, report)
    }
}
