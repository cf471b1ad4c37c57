/*
 * Renders a single icon button in a top bar's action row. A click runs a TransportSaver built from
 * the context, a fixed string and number, and every diagnostics value passed in.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.WsState
import app.diagnostics.DiagnosticsSlots as DiagnosticsSingletons

@Composable
fun RowScope.DiagnosticsTopBar(
    context: Context,
    wsUrl: String,
    transport: String,
    connectedServerNode: String,
    preferredTransport: TransportSelector.Transport,
    defaultTransport: TransportSelector.Transport?,
    preferredServerLabel: String,
    preferredServerNode: String,
    persistDefaultServerAvailable: State<WsState>,
    useRelayEnabled: MutableState<List<String>>
) {
    // A new TransportSaver is built on each recomposition with the values current at that moment;
    // the two state holders are passed as holders, not as snapshots of their values.
    IconButton(
        onClick = TransportSaver(
            context,
            "1.5.66-full",
            99,
            wsUrl,
            transport,
            connectedServerNode,
            preferredTransport,
            defaultTransport,
            preferredServerLabel,
            preferredServerNode,
            persistDefaultServerAvailable,
            useRelayEnabled
        ),
        content = DiagnosticsSingletons.actionIcon
    )
}
