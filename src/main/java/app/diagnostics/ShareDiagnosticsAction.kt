/*
 * Builds a plain-text diagnostics report from captured values when invoked and sends it to the
 * system share sheet. Being a () -> Unit, it plugs straight into an onClick. The version literal
 * and 99 are fixed here rather than passed in.
 */
package app.diagnostics

import android.content.Context
import android.content.Intent
import com.bratenor.messenger.network.WsState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bratenor.messenger.network.TransportSelector

internal class ShareDiagnosticsAction(
    private val context: Context,
    private val sessionId: String,
    private val nodeAddress: String,
    private val nodeLabel: String,
    private val primaryTransport: TransportSelector.Transport,
    private val fallbackTransport: TransportSelector.Transport?,
    private val proxyHost: String,
    private val proxyPort: String,
    private val networkState: State<WsState>,
    private val diagnosticsState: MutableState<List<String>>
) : () -> Unit {
    override fun invoke() {
        // The report is rebuilt on every click, and it receives the state holders themselves
        // rather than their current values.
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

/** Hands the report to another app through the system share sheet. */
fun shareDiagnosticsReport(context: Context, report: String) {
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, report)
    // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an Activity; the
    // chooser gets a null title.
    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
}
