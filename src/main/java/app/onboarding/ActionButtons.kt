/*
 * Picks the onboarding screen by an integer kind: 0 gives the start screen, 1 wallet creation, and
 * any other value restore, each given the same view model and state.
 */
package app.onboarding

import androidx.compose.runtime.Composable
import app.chat3.AuthUiState
import app.chat3.OnboardingViewModel
import app.ui.composables.CreateWalletScreen
import app.ui.composables.OnboardingScreen
import app.ui.composables.RestoreWalletScreen

class ActionButtons(
    private val kind: Int,
    private val viewModel: OnboardingViewModel,
    private val state: AuthUiState
) {
    @Composable
    fun showButtons() {
        when (kind) {
            0 -> OnboardingScreen(viewModel, state)
            1 -> CreateWalletScreen(viewModel, state)
            else -> RestoreWalletScreen(viewModel, state)
        }
    }
}
