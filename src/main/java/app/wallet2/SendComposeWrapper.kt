/*
 * Chooses between the main wallet screen for kind 0 and the send dialog for any other kind,
 * passing both the same view model and state.
 */
package app.wallet2

import androidx.compose.runtime.Composable
import app.chat3.SendViewModel
import app.chat3.WalletUiState

internal class SendComposeWrapper(
    private val kind: Int,
    private val viewModel: SendViewModel,
    private val state: WalletUiState
) {
    @Composable
    fun content() {
        when (kind) {
            0 -> WalletContent(viewModel, state)

            else -> SendDialog(viewModel, state)
        }
    }
}
