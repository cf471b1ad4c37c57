package app.diagnostics

import android.content.Context
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.theme.themeBackgroundColor
import com.bratenor.messenger.network.TransportSelector

/**
 * Opt-in is required because TopAppBar is an experimental Material3 API.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DiagnosticsScreen(
    onBack: () -> Unit,
    context: Context,
    wsUrl: String,
    transport: String,
    connectedServerNode: String,
    preferredTransport: TransportSelector.Transport,
    defaultTransport: TransportSelector.Transport,
    preferredServerLabel: String,
    preferredServerNode: String,
    persistDefaultServerAvailable: MutableState<Boolean>,
    useRelayEnabled: MutableState<Boolean>
) {
    // All diagnostics arguments pass through unchanged to DiagnosticsTopBar in the actions slot.
    // The container color follows the theme background rather than the Material default.
    TopAppBar(
        title = DiagnosticsSingletons.title,
        navigationIcon = { BackNavigationIcon(onBack, 1) },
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
