/*
 * Shows connection details in one column: the current connection state as localized text, the
 * active transport tier, and an explanatory note for that tier. Both lookups are exhaustive when
 * expressions with no else branch, so a new WsState or Transport value will not compile until it
 * gets a string here.
 */
package app.chat.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.secondaryTextColor
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.WsState

class TransportInfoContent(private val wsState: WsState, private val transport: TransportSelector.Transport) {
    @Composable
    fun renderContent() {
        Column {
            val label = stringResource(R.string.transport_connection)
            // Every WsState value maps to its own string resource, e.g. CONNECTING shows
            // R.string.connecting.
            val stateText = when (wsState) {
                WsState.CONNECTED -> stringResource(R.string.connected)
                WsState.CONNECTING -> stringResource(R.string.connecting)
                WsState.DISCONNECTED -> stringResource(R.string.disconnected)
            }
            LabeledText(label, stateText)
            Spacer(Modifier.height(6.dp))
            // The tier appears as the raw enum name, e.g. DIRECT, rather than a localized string.
            LabeledText(stringResource(R.string.transport_tier), transport.name)
            // The wider gap sets the note apart from the two labeled rows above it.
            Spacer(Modifier.height(14.dp))
            val note = when (transport) {
                TransportSelector.Transport.DIRECT -> stringResource(R.string.transport_note_direct)
                TransportSelector.Transport.NAIVE -> stringResource(R.string.transport_note_naive)
                TransportSelector.Transport.VOLUNTEER -> stringResource(R.string.transport_note_volunteer)
            }
            // The note uses the small body style in the secondary color, so it reads as supporting
            // text.
            Text(note, color = secondaryTextColor(), style = MaterialTheme.typography.bodySmall)
        }
    }
}
