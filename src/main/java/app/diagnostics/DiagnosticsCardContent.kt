/*
 * Fills a column with five label-value diagnostics rows separated by dividers: the wsUrl string,
 * the transport's enum name, the connected server node, and the preferred server label and node.
 */
package app.diagnostics

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.ui.SettingsDivider
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.NodeLabel
import com.bratenor.messenger.network.TransportSelector

@Composable
fun ColumnScope.DiagnosticsCardContent(
    wsUrl: String,
    transport: TransportSelector.Transport,
    connectedServerNode: String,
    preferredServerLabel: String,
    preferredServerNode: String
) {
    DiagnosticsRow(stringResource(R.string.diag_ws), wsUrl)
    SettingsDivider()
    DiagnosticsRow(stringResource(R.string.diag_transport), transport.name)
    SettingsDivider()
    DiagnosticsRow(stringResource(R.string.diag_transport_forced), connectedServerNode)
    SettingsDivider()
    // Only the two preferred values go through NodeLabel.of; the first three are shown exactly as
    // passed in.
    DiagnosticsRow(stringResource(R.string.diag_server), NodeLabel.of(preferredServerLabel))
    SettingsDivider()
    DiagnosticsRow(stringResource(R.string.diag_node_preferred), NodeLabel.of(preferredServerNode))
}
