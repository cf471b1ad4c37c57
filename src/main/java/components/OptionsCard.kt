package components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.chat.NetworkType
import app.chat.Snapshot
import app.compose.AppColors
import app.ui3.ScreenSlotLambda

/**
 * A network's auto-download card: [title] over one switch row per media kind, showing [rules] for
 * [network]; a switch hands its media kind to [onChange]. The card's body is ScreenSlotLambda kind 9.
 */
@Composable
fun OptionsCard(title: String, rules: Snapshot, network: NetworkType, onChange: (Any?) -> Unit) {
    Column(Modifier.fillMaxWidth().background(AppColors.cardBackground(), RoundedCornerShape(12.dp))) {
        ScreenSlotLambda(title, rules, network, onChange, 9)(this, currentComposer, 0)
    }
}
