/*
 * Builds the send and add-token dialogs purely from a WalletUiState snapshot and routes every user
 * action to the SendViewModel through SendFlowAction and InputHandlerRef objects keyed by small
 * ints. The fields show the state's values and report edits to the model, so their text changes
 * only when the model publishes a new state.
 */
package app.wallet2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import app.chat3.LooksLike
import app.chat3.SendViewModel
import app.chat3.WalletUiState
import app.chat3.riskAccepted
import app.chat3.token
import app.theme.errorColor
import com.bratenor.messenger.foss.R

/**
 * The send form (SendComposeWrapper kind 1): recipient and amount (InputHandlerRef 1 and 3), Max (SendFlowAction 3),
 * the recipient's risk to accept (InputHandlerRef 2), Sign and send (SendFlowAction 4) and cancel (SendFlowAction 2);
 * under them the sent transaction or the send's error.
 */
@Composable
fun SendDialog(viewModel: SendViewModel, state: WalletUiState) {
    // Recomputed from the state on each recomposition; a non-null result shows the risk checkbox
    // row below, and null hides it.
    val risk = SendViewModel.resolveRecipient(state)
    // Tapping outside or pressing back runs the same SendFlowAction 2 as the cancel button, while
    // the Sign button stays disabled whenever state.sendPending is true, so it cannot start a
    // second send while one is pending.
    AlertDialog(
        onDismissRequest = SendFlowAction(2, viewModel),
        confirmButton = {
            Button(onClick = SendFlowAction(4, viewModel), enabled = !state.sendPending) { ButtonContent(1, state).content(this) }
        },
        dismissButton = { TextButton(onClick = SendFlowAction(2, viewModel)) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text(stringResource(R.string.wallet_send) + " " + state.token.symbol) },
        text = {
            Column {
                OutlinedTextField(
                    value = state.sendTo, onValueChange = InputHandlerRef(1, viewModel), singleLine = true,
                    label = { Text(stringResource(R.string.wallet_recipient_label)) }, placeholder = { Text("0x…") },
                )
                // Max is the amount field's trailing icon, so it sits inside the field; it runs
                // SendFlowAction 3 and does not edit the text here.
                OutlinedTextField(
                    value = state.sendAmount, onValueChange = InputHandlerRef(3, viewModel), singleLine = true,
                    label = { Text(state.token.symbol) },
                    trailingIcon = { TextButton(onClick = SendFlowAction(3, viewModel)) { Text(stringResource(R.string.wallet_max)) } },
                )
                if (risk != null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Checkbox(checked = state.riskAccepted, onCheckedChange = InputHandlerRef(2, viewModel))
                        // Any risk other than LooksLike gets the own-address text, so a new kind
                        // of risk would also show that text.
                        Text(if (risk is LooksLike) "Looks like ${risk.name} (${risk.address})" else "This is your own address")
                    }
                }
                // The hash is cut to its first 20 characters for display, and a shorter hash is
                // shown whole.
                state.lastTxHash?.let { Text(stringResource(R.string.wallet_sent, it.take(20))) }
                // The error code "amount" becomes readable text, and any other error string is
                // shown as stored.
                state.lastTxError?.let { Text(if (it == "amount") "Invalid amount" else it, color = errorColor()) }
            }
        },
    )
}

/**
 * The add-token form while the state shows it (SendFlowAction's open kind): the address field (TokenScreenContent
 * kind 1), Add (kind 0, AddTokenTask) and cancel (SendFlowAction 1).
 */
@Composable
fun AddTokenDialog(viewModel: SendViewModel, state: WalletUiState) {
    // Both the confirm slot and the body come from TokenScreenContent, kinds 0 and 1, built from
    // the same model and state; dismissing outside equals cancel, SendFlowAction 1.
    AlertDialog(
        onDismissRequest = SendFlowAction(1, viewModel),
        confirmButton = { TokenScreenContent(0, viewModel, state).content() },
        dismissButton = { TextButton(onClick = SendFlowAction(1, viewModel)) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text(stringResource(R.string.wallet_add_token)) },
        text = { TokenScreenContent(1, viewModel, state).content() },
    )
}
