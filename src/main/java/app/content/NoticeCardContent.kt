/*
 * Draws a card body as a column of a title, a status sentence built from the current recovery
 * state, and a cancel button that calls the view model.
 */
package app.content

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat3.RecoveryUiState
import app.chat3.RecoveryViewModel
import app.compose.AppColors
import app.compose.invokeComposable
import java.text.DateFormat
import java.util.Date

/**
 * The guardian screen's warning that a recovery of this account to [newOwner] is pending, with
 * its approvals and claim time, and the owner's button to cancel it.
 */
class NoticeCardContent(
    private val newOwner: String,
    private val state: State<RecoveryUiState>,
    private val viewModel: RecoveryViewModel,
    arity: Int,
) : (ColumnScope, Composer, Int) -> Unit {
    /**
     * The scope and changed arguments are unused; the body runs through invokeComposable with the
     * given composer.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) = invokeComposable(composer) {
        // Reading state.value here makes the card recompose whenever the recovery state changes.
        val value = state.value
        Column(Modifier.padding(14.dp)) {
            Text("Recovery pending", color = AppColors.textPrimary(), fontWeight = FontWeight.SemiBold)
            // pendingClaimableAt is treated as seconds and multiplied by 1000 for Date; zero or a
            // negative value shows a dash instead of a date.
            val claimable = if (value.pendingClaimableAt > 0) {
                DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(Date(value.pendingClaimableAt * 1000))
            } else {
                "—"
            }
            Text(
                "Guardians approved recovering this account to $newOwner: ${value.pendingApprovals} of " +
                    "${value.pendingThreshold}, claimable after $claimable. If this was not you, cancel it.",
                color = AppColors.textSecondary(),
            )
            // The button is disabled while isBusy is true, so a cancel already running can't be
            // started again.
            TextButton(onClick = { viewModel.cancelRecovery() }, enabled = !value.isBusy) {
                Text("Cancel recovery", color = AppColors.error())
            }
        }
    }
}
