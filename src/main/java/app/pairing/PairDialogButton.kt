/*
 * Draws the label of a pairing dialog button inside a row: kind 0 shows the confirm text, any
 * other kind the cancel text, and the companion holds one shared instance of each.
 */
package app.pairing

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bratenor.messenger.foss.R

class PairDialogButton(private val kind: Int) {

    @Composable
    fun RowScope.draw() {
        when (kind) {
            0 -> Text(stringResource(R.string.pair_confirm_yes))
            else -> Text(stringResource(R.string.common_cancel))
        }
    }

    companion object {

        val confirmInstance = PairDialogButton(0)
        val cancelInstance = PairDialogButton(1)
    }
}
