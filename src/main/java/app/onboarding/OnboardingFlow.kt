/*
 * Shows the onboarding route. It collects the view model's UI state, maps its step to a screen
 * kind for ActionButtons, and calls onDone once the state reports a signed-in session.
 */
package app.onboarding

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat3.AuthStep
import app.chat3.OnboardingViewModel
import app.chat3.OnboardingViewModelFactory

/** The onboarding route: the step's screen, and [onDone] once the session is signed in. */
@Composable
fun OnboardingFlow(onDone: () -> Unit) {
    val context = LocalContext.current
    val viewModel: OnboardingViewModel = viewModel(factory = OnboardingViewModelFactory(context))
    val state = viewModel.uiState.collectAsState().value
    // Keyed on isLoggedIn, so the check runs when that flag changes, not on every recomposition.
    LaunchedEffect(state.isLoggedIn) {
        if (state.isLoggedIn) onDone()
    }
    // Every step other than the two named falls to kind 1.
    val kind = when (state.step) {
        AuthStep.ChooseMode -> 0
        AuthStep.ImportMnemonic -> 2
        else -> 1
    }
    ActionButtons(kind, viewModel, state).showButtons()
}
