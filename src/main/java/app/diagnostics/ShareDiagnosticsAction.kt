package app.diagnostics

import android.content.Context
import android.net.NetworkCapabilities
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bratenor.messenger.network.TransportSelector

internal class ShareDiagnosticsAction(
    private val context: Context,
    private val sessionId: String,
    private val nodeAddress: String,
    private val nodeLabel: String,
    private val primaryTransport: TransportSelector.Transport,
    private val fallbackTransport: TransportSelector.Transport,
    private val proxyHost: String,
    private val proxyPort: String,
    private val networkState: State<NetworkCapabilities?>,
    private val diagnosticsState: MutableState<List<String>>
) : () -> Unit {
    /**
     * The report is built anew on every invocation, not once at construction.
     */
    override fun invoke() {
        // Keep these two literals in step with the VersionRowsContent call in DiagnosticsScreen2.
        val report = buildDiagnosticsReport(
            "1.5.66-full",
            99,
            sessionId,
            nodeAddress,
            nodeLabel,
            primaryTransport,
            fallbackTransport,
            proxyHost,
            proxyPort,
            networkState,
            diagnosticsState
        )
        shareDiagnosticsReport(context, report)
    }
}
