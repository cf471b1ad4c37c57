/*
 * Builds the parts of the add-token dialog from SendViewModel state: kind 0 gives the confirm
 * button, and any other kind gives the body with a hint, an address field and a failure message.
 * Typing goes through InputHandlerRef(0), which trims the address and clears the failure flag. The
 * button goes through SendFlowAction(0), which starts the background add.
 */
package app.wallet2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.errorColor
import app.theme.mutedTextColor
import app.wallet3.TokenRegistry.isEvmAddress as isValidTokenAddress
import app.deadman.recoveryTextFieldColors as walletTextFieldColors
import app.chat3.SendViewModel
import app.chat3.WalletUiState
import app.chat3.addingToken
import com.bratenor.messenger.foss.R

internal class TokenScreenContent(
    private val kind: Int,
    private val viewModel: SendViewModel,
    private val state: WalletUiState
) {
    @Composable
    fun content() {
        when (kind) {
            0 -> TextButton(
                onClick = SendFlowAction(0, viewModel),
                enabled = !state.addingToken && isValidTokenAddress(state.addTokenAddr),
            ) {
                ButtonContent(0, state).content(this)
            }

            else -> Column {
                val modifier = Modifier
                Text(
                    text = stringResource(R.string.wallet_add_token_hint),
                    color = mutedTextColor(),
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(modifier = modifier.height(10.dp))
                val addTokenAddr = state.addTokenAddr
                // The field shows the stored, trimmed value, so spaces the user types at either
                // end vanish on the next recomposition.
                OutlinedTextField(
                    value = addTokenAddr,
                    onValueChange = InputHandlerRef(0, viewModel),
                    modifier = modifier.fillMaxWidth(1.0f),
                    placeholder = { Text("0x…") },
                    singleLine = true,
                    shape = RoundedCornerShape(10.dp),
                    colors = walletTextFieldColors(),
                )
                // The error line and its spacer only appear once addTokenFailed is set, and
                // editing the address clears it again.
                if (state.addTokenFailed) {
                    Spacer(modifier = modifier.height(6.dp))
                    Text(
                        text = stringResource(R.string.wallet_add_token_failed),
                        color = errorColor(),
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}
