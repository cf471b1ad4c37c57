/*
 * Builds the diagnostics screen's Material 3 top app bar. It takes a fixed title and back icon
 * from DiagnosticsSlots and has a back button that calls onBack. Its action area is filled by
 * handing every other parameter to the RowScope overload of DiagnosticsTopBar. The bar's container
 * uses the theme background colour.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.theme.themeBackgroundColor
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.WsState
import androidx.compose.runtime.State
import androidx.compose.material3.IconButton
import app.diagnostics.DiagnosticsSlots as DiagnosticsSingletons

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiagnosticsTopBar(
    onBack: () -> Unit,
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
    // Inside actions the receiver is RowScope, so the same-named call resolves to the RowScope
    // extension in DiagnosticsTopBar.kt rather than recursing into this function; its argument
    // order must match that signature.
    TopAppBar(
        title = DiagnosticsSingletons.title,
        navigationIcon = { IconButton(onClick = onBack, content = DiagnosticsSingletons.backIcon) },
        actions = {
            DiagnosticsTopBar(
                context,
                wsUrl,
                transport,
                connectedServerNode,
                preferredTransport,
                defaultTransport,
                preferredServerLabel,
                preferredServerNode,
                persistDefaultServerAvailable,
                useRelayEnabled
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = themeBackgroundColor())
    )
}
