/*
 * Shows the screen that finalizes recovery of a lost account to this device. It has an old-address
 * field, a check button and status and error lines. Once the state reports an approval, it also
 * shows the ApprovalStatusCard and a finalize button. The typed address lives in addressState, and
 * both buttons pass its current value to RecoveryViewModel. The view model's results come back
 * through recoveryState and decide what is shown. The approved and timelocked booleans gate the
 * field error and the buttons, while approvedFlag and timelockFlag are only passed on to the
 * status card.
 */
package app.deadman

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat3.RecoveryState
import app.chat3.RecoveryViewModel
import app.compose.AppColors

class RecoveryForm(
    private val approved: Boolean,
    private val timelocked: Boolean,
    private val addressState: MutableState<String>,
    private val recoveryState: State<RecoveryState>,
    private val guardiansRepo: RecoveryViewModel,
    private val approvedFlag: Boolean,
    private val timelockFlag: Boolean,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Column(
            Modifier
                .fillMaxSize()
                .padding(padding)
                .padding(horizontal = 20.dp)
                .verticalScroll(rememberScrollState())
        ) {
            Spacer(Modifier.height(8.dp))

            Text(
                text = "If your guardians have approved recovering a lost account to " +
                    "THIS device, enter that account's old address to finalize. " +
                    "Only this device can complete it.",
                color = AppColors.muted(),
                style = MaterialTheme.typography.bodySmall,
            )

            Spacer(Modifier.height(16.dp))

            val oldAddr = addressState.value
            OutlinedTextField(
                value = oldAddr,
                onValueChange = { addressState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Old address") },
                isError = addressState.value.isNotEmpty() && !approved,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
                singleLine = true,
            )

            Spacer(Modifier.height(12.dp))

            Button(
                onClick = { guardiansRepo.checkRecovery(addressState.value) },
                modifier = Modifier.fillMaxWidth().height(46.dp),
                enabled = approved && !recoveryState.value.busy,
                shape = RoundedCornerShape(10.dp),
            ) {
                // The same busy flag that disables the button also swaps its label for an
                // ellipsis.
                Text(if (recoveryState.value.busy) "…" else "Check approval")
            }

            val status = recoveryState.value.status
            if (status != null) {
                Spacer(Modifier.height(10.dp))
                Text(
                    text = status,
                    color = AppColors.muted(),
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // The status card and the finalize button appear only once the state reports
            // hasApproval.
            if (recoveryState.value.hasApproval) {
                Spacer(Modifier.height(16.dp))
                Card(colors = CardDefaults.cardColors(containerColor = AppColors.cardBackground())) {
                    // A new card object is built on each recomposition and invoked with the Card's
                    // ColumnScope as this.
                    ApprovalStatusCard(approvedFlag, timelockFlag, recoveryState)(this)
                }
                Spacer(Modifier.height(16.dp))
                Button(
                    onClick = { guardiansRepo.finalizeRecovery(addressState.value) },
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    enabled = timelocked,
                    shape = RoundedCornerShape(10.dp),
                ) {
                    Text(if (recoveryState.value.busy) "…" else "Finalize recovery")
                }
            }

            val error = recoveryState.value.error
            if (error != null) {
                Spacer(Modifier.height(12.dp))
                Text(
                    text = error,
                    color = AppColors.error(),
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            val submittedTx = recoveryState.value.submittedTx
            if (submittedTx != null) {
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Submitted: ${submittedTx.take(12)}…",
                    color = AppColors.success(),
                    fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace,
                )
            }

            Spacer(Modifier.height(24.dp))
        }
    }
}
