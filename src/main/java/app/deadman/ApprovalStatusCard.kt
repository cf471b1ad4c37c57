/*
 * Shows the recovery approval summary inside a card column: a heading, a line comparing approvals
 * with the threshold, and a line with the claimable time. The counts and the claim time come from
 * the observed RecoveryState. The check marks and colours follow the approved and timelocked
 * booleans fixed at construction.
 */
package app.deadman

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.chat3.RecoveryState
import app.compose.AppColors
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ApprovalStatusCard(
    private val approved: Boolean,
    private val timelocked: Boolean,
    private val approvalsState: State<RecoveryState>,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        Column(Modifier.padding(16.dp)) {
            Text(
                text = "Recovery approved to this device",
                color = AppColors.accent(),
                fontWeight = FontWeight.SemiBold,
            )

            Spacer(Modifier.height(6.dp))

            // Reading the State value during composition makes this card recompose whenever the
            // recovery state changes.
            val state = approvalsState.value
            Text(
                text = "Approvals: ${state.approvals} / ${state.threshold}" +
                    (if (approved) "  ✓" else "  (waiting for quorum)"),
                color = if (approved) AppColors.success() else AppColors.muted(),
                style = MaterialTheme.typography.bodySmall,
            )

            // claimableAt is in epoch seconds
            val claimable = if (state.claimableAt > 0) {
                SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                    .format(Date(state.claimableAt * 1000))
            } else {
                "—"
            }
            // The suffix reads "(timelock)" while timelocked is false and becomes a check mark
            // once it is true.
            val timelockText = "Claimable after: $claimable" + if (!timelocked) "  (timelock)" else "  ✓"
            Text(
                text = timelockText,
                color = if (timelocked) AppColors.success() else AppColors.muted(),
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
