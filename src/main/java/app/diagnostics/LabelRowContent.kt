package app.diagnostics

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.core.PaneComposables

/**
 * Labels are looked up by key equality, so the selected value must equal a key exactly. A null
 * selection shows the dash.
 */
internal class LabelRowContent(
    private val labels: Map<Any, String>,
    private val selectedState: MutableState<*>,
    private val kind: Int
) {
    @Composable
    operator fun invoke(scope: RowScope) = renderRow(scope)

    // Shows the label of the selected value, or a dash when it has none.
    @Composable
    fun renderRow(scope: RowScope) {
        PaneComposables.HintText(labels[selectedState.value] ?: "\u2014")
    }
}
