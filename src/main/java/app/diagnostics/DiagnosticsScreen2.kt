/*
 * Lays out a scrollable diagnostics page from top to bottom: app, session and network cards, a
 * hint, a node switch button with its picker dialog, a settings card and a share button.
 * Constructor values go straight into the child content classes, and the page itself keeps only
 * its scroll position and two remembered lambdas. Dialog visibility lives in the dnsResolverSource
 * MutableState: the button sets it true and dismissing sets it false, while the confirm button and
 * the node list also receive it. The list in torAvailable decides whether the button is enabled
 * and also feeds the node list and the shared report.
 */
package app.diagnostics

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.about.VersionRowsContent
import app.components.DismissButtonContent
import app.components.NodeListContent
import app.session.SessionRowsContent
import app.theme.secondaryTextColor
import app.theme.surfaceColor
import app.common.SettingsCard as RoundedSurface
import app.ui.composables.SectionHeader
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.WsState

internal class DiagnosticsScreen2(
    private val sessionId: String,
    private val deviceName: String,
    private val buildFlavor: String,
    private val locale: String,
    private val networkName: String,
    private val primaryTransport: TransportSelector.Transport,
    private val proxyHost: String,
    private val proxyPort: String,
    private val nodeAddress: String,
    private val torAvailable: MutableState<List<String>>,
    private val dnsResolverSource: MutableState<Boolean>,
    private val pushBackendState: Context,
    private val activeNode: MutableState<String?>,
    private val nodeStatus: MutableState<Boolean>,
    private val connectivity: NoraApp,
    private val recentLogs: MutableState<Boolean>,
    private val latestState: TransportSelector.Transport?,
    private val networkState: State<WsState>
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())
        ) {
            SectionHeader(stringResource(R.string.diag_section_app), null)
            // The version literal and 99 also appear in ShareDiagnosticsAction, so this card and
            // the shared report only agree while both places are changed together.
            RoundedSurface { VersionRowsContent("1.5.66-full", 99, 1, sessionId).Content() }
            SectionHeader(stringResource(R.string.diag_section_session), null)
            RoundedSurface { SessionRowsContent(deviceName, buildFlavor, locale, 9).Content() }
            SectionHeader(stringResource(R.string.diag_section_network), null)
            RoundedSurface { DiagnosticsCardContent(networkName, primaryTransport, proxyHost, proxyPort, nodeAddress) }

            Spacer(Modifier.height(8.dp))
            val hint = stringResource(R.string.diag_node_hint)
            Text(
                text = hint,
                modifier = Modifier.padding(horizontal = 4.dp),
                color = secondaryTextColor(),
                fontSize = 11.5.sp
            )

            // The node switch is only offered when there are nodes to pick from.
            val hasNodes = torAvailable.value.isNotEmpty()
            // Remembered so that recompositions reuse one lambda; it captures the MutableState, so
            // its write reaches the same state that the if below reads.
            val openDialog = remember { { dnsResolverSource.value = true } }
            TextButton(
                onClick = openDialog,
                modifier = Modifier.fillMaxWidth(),
                enabled = hasNodes,
                content = DiagnosticsSlots.nodeButtonLabel
            )
            // Reading the state here subscribes this scope, so setting it true from the button
            // recomposes and shows the dialog, and setting it false removes it again.
            if (dnsResolverSource.value) {
                val switchingText = stringResource(R.string.diag_node_switching)
                val dialogColor = surfaceColor()
                val closeDialog = remember { { dnsResolverSource.value = false } }
                // Tapping outside the dialog or pressing back calls closeDialog; whether the
                // confirm button or a node pick also closes it depends on what the child classes
                // do with the state they receive.
                AlertDialog(
                    onDismissRequest = closeDialog,
                    confirmButton = { DismissButtonContent(dnsResolverSource, 29).Content() },
                    title = DiagnosticsSlots.nodeDialogTitle,
                    text = {
                        NodeListContent(torAvailable, proxyPort, pushBackendState, switchingText, dnsResolverSource, 7)
                            .Content()
                    },
                    containerColor = dialogColor
                )
            }

            RoundedSurface {
                SettingsRowContent(activeNode, nodeStatus, pushBackendState, connectivity, recentLogs)
            }
            Spacer(Modifier.height(16.dp))
            // ShareDiagnosticsAction takes its arguments by position, so its parameters named
            // nodeAddress, nodeLabel, proxyHost and proxyPort receive deviceName, buildFlavor,
            // proxyPort and nodeAddress here, and pushBackendState serves as the Context.
            TextButton(
                onClick = ShareDiagnosticsAction(
                    pushBackendState,
                    sessionId,
                    deviceName,
                    buildFlavor,
                    primaryTransport,
                    latestState,
                    proxyPort,
                    nodeAddress,
                    networkState,
                    torAvailable
                ),
                modifier = Modifier.fillMaxWidth(),
                content = DiagnosticsSlots.shareLabel
            )
            Spacer(Modifier.height(32.dp))
        }
    }
}
