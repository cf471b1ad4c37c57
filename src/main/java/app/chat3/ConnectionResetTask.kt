package app.chat3

import kotlinx.coroutines.flow.update

/**
 * Puts the screen into loading state, loads again and hands the result to the view model.
 */
internal class ConnectionResetTask(
    private val viewModel: RecoveryViewModel
) {
    suspend operator fun invoke() {
        // Clearing errorMessage before loading keeps a stale error from showing alongside the
        // loading state.
        viewModel.mutableState.update { current ->
            current.copy(
                isLoading = true,
                errorMessage = null
            )
        }
        val result = viewModel.registry.load()
        viewModel.handleResult(result)
    }
}
