/*
 * Builds the diagnostics screen and its plain-text report. DiagnosticsScreen reads the app
 * instance, wallet identity, transport choice, server hosts and the websocket state once per
 * composition. It also keeps remembered states for known nodes and core status, which two
 * LaunchedEffect loaders fill once. All these values are passed by reference to the top bar and
 * body, so later state changes reach both. buildDiagnosticsReport turns the same inputs into
 * key=value lines, and copyToClipboard puts a text on the clipboard and confirms with a toast.
 */
package app.diagnostics

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.wallet.Identity
import app.theme.ThemeColors
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.NodeLabel
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.WsState

@Composable
fun DiagnosticsScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    // The cast assumes the application object is NoraApp; any other Application type throws
    // ClassCastException here.
    val app = context.applicationContext as NoraApp
    val ws = app.wsManager.state.collectAsState()
    val packageName = context.packageName
    // A missing address or username becomes an empty string, which the report later prints as "-".
    val address = Identity.getEthAddress(context) ?: ""
    val username = Identity.getUsername(context) ?: ""
    val activeTransport = TransportSelector.activeTransport()
    val forcedTransport = TransportSelector.forcedTransport(context)
    val activeHost = ApiClient.activeHost()
    val preferredHost = ApiClient.preferredHost(context)

    val knownNodes = remember { mutableStateOf<List<String>>(emptyList()) }
    val nodesExpanded = remember { mutableStateOf(false) }
    // Keyed on Unit, so the loader runs once when the screen enters composition and is not
    // restarted by recomposition.
    LaunchedEffect(Unit) { nodeSetLoader(context, knownNodes) }

    // Read once from the "nora_core" preferences and remembered, with true when the key was never
    // written.
    val coreTransport = remember {
        mutableStateOf(
            context.getSharedPreferences("nora_core", Context.MODE_PRIVATE).getBoolean("core_transport", true)
        )
    }
    val coreStatus = remember { mutableStateOf<String?>(null) }
    val coreBusy = remember { mutableStateOf(false) }
    // StatusLoader shares coreStatus and coreBusy with the body, so whatever it writes there shows
    // without recomposing this function.
    LaunchedEffect(Unit) { StatusLoader(context, coreStatus, coreBusy).load() }

    // The when has no else branch, so a new WsState value will not compile until it gets a label
    // here.
    val wsLabel = when (ws.value) {
        WsState.CONNECTED -> stringResource(R.string.diag_ws_connected)
        WsState.CONNECTING -> stringResource(R.string.diag_ws_connecting)
        WsState.DISCONNECTED -> stringResource(R.string.diag_ws_disconnected)
    }
    // A null forced transport means automatic selection and is shown with the localized "auto"
    // label.
    val forcedLabel = forcedTransport?.name ?: stringResource(R.string.diag_force_auto)
    val noneLabel = stringResource(R.string.diag_none)
    val background = ThemeColors.background()

    // DiagnosticsScreen2 returns a function of the scaffold's padding, which is applied at once so
    // the body respects the top bar's insets.
    Scaffold(
        topBar = {
            DiagnosticsTopBar(
                onBack, context, packageName, username, address, activeTransport, forcedTransport,
                activeHost, preferredHost, ws, knownNodes,
            )
        },
        containerColor = background,
    ) { padding ->
        DiagnosticsScreen2(
            packageName, username, address, noneLabel, wsLabel, activeTransport, forcedLabel,
            activeHost, preferredHost, knownNodes, nodesExpanded, context, coreStatus, coreTransport, app,
            coreBusy, forcedTransport, ws,
        )(padding)
    }
}

// Eine Zeile der Diagnose: kleine Beschriftung über dem Wert.
@Composable
fun DiagnosticsRow(label: String, value: String) {
    Column(Modifier.padding(horizontal = 16.dp, vertical = 11.dp)) {
        Text(label, color = ThemeColors.secondaryText(), fontSize = 11.5.sp)
        Spacer(Modifier.height(2.dp))
        Text(
            value,
            color = ThemeColors.primaryText(),
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = FontFamily.Monospace,
        )
    }
}

/**
 * Each line is key=value. Hosts pass through NodeLabel.of before printing, and knownNodes is read
 * at call time, so nodes loaded later appear in the next report.
 */
fun buildDiagnosticsReport(
    version: String,
    build: Int,
    pkg: String,
    username: String,
    address: String,
    active: TransportSelector.Transport,
    forced: TransportSelector.Transport?,
    serverHost: String,
    preferredHost: String,
    ws: State<WsState>,
    knownNodes: MutableState<List<String>>,
): String = buildString {
    appendLine("NORA diagnostics")
    appendLine("version=$version ($build)")
    appendLine("package=$pkg")
    appendLine("debug=false")
    // Blank values print as "-". For example, an address of "" gives the line "address=-".
    appendLine("username=${username.ifBlank { "-" }}")
    appendLine("address=${address.ifBlank { "-" }}")
    appendLine("ws=${ws.value}")
    appendLine("transport_active=$active")
    // A null forced transport is written as AUTO, matching the screen's auto label.
    appendLine("transport_forced=${forced?.name ?: "AUTO"}")
    appendLine("server=${NodeLabel.of(serverHost)}")
    appendLine("server_preferred=${NodeLabel.of(preferredHost)}")
    appendLine("server_build=${NodeLabel.of("chat-server.example")}")
    // Node labels are joined with single spaces; an empty list leaves the line as "nodes_known=".
    appendLine("nodes_known=${knownNodes.value.joinToString(" ") { NodeLabel.of(it) }}")
}

fun copyToClipboard(context: Context, text: String) {
    val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // "NORA diagnostics" is only the clip's label; the copied content is the given text.
    cm.setPrimaryClip(ClipData.newPlainText("NORA diagnostics", text))
    // The toast confirms the copy with a localized string.
    Toast.makeText(context, context.getString(R.string.diag_copied), Toast.LENGTH_SHORT).show()
}
