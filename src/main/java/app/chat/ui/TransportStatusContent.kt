package app.chat.ui

import androidx.compose.runtime.Composable
import com.bratenor.messenger.network.TransportSelector
import com.bratenor.messenger.network.WsState

/** Shows the status button for a transport and its socket state. */
class TransportStatusContent(
    val transport: TransportSelector.Transport,
    val state: WsState,
    val onAction: () -> Unit,
) {
    /**
     * Passes all three values unchanged to TransportButton. This class only holds them.
     */
    @Composable
    fun render() = TransportButton(
        transport = transport,
        state = state,
        onAction = onAction,
    )
}
