/*
 * Draws a hint text naming the selected transport. The text reads `selectedTransport` during
 * composition, so it changes when that state changes.
 */
package app.diagnostics

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.core.PaneComposables
import com.bratenor.messenger.network.TransportSelector

internal class TransportRowContent(
    val transportLabels: Map<TransportSelector.Transport, String>,
    private val selectedTransport: androidx.compose.runtime.MutableState<TransportSelector.Transport>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        // A transport missing from `transportLabels` is shown as a dash.
        PaneComposables.HintText(
            transportLabels[selectedTransport.value] ?: "—",
        )
    }
}
