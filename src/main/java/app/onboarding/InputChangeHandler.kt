/*
 * Applies text-field edits to the onboarding view model's uiState according to an integer kind,
 * replacing the state with a copy on each edit.
 */
package app.onboarding

import app.chat3.OnboardingViewModel
import app.chat3.PeerStatusChecker
import app.chat3.copy
import app.chat3.UsernamePatterns
import app.chat3.UsernameCheck as CheckState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class InputChangeHandler(
    private val kind: Int,
    private val receiver: OnboardingViewModel
) {
    /**
     * Kind 0 edits the username, 1 the invite code, any other value the import input; each edit
     * clears error.
     */
    fun onInputChanged(input: String) {
        when (kind) {
            0 -> {
                // The text is lowercased before it is stored, so the field keeps only lowercase
                // text.
                val input = input.lowercase()
                val vm = receiver
                vm.uiState.value = vm.uiState.value.copy(username = input, error = null)
                // Any running availability check is cancelled first, so only the check for the
                // latest text keeps going.
                vm.job?.cancel()
                // Spaces are trimmed only for validation and the check, so " Alice " is stored as
                // " alice " but checked as "alice".
                val clean = input.trim()

                if (clean.isEmpty()) {
                    vm.uiState.value = vm.uiState.value.copy(usernameCheck = CheckState.Idle)
                } else if (!UsernamePatterns.USERNAME_REGEX.matches(clean)) {
                    vm.uiState.value = vm.uiState.value.copy(usernameCheck = CheckState.Invalid)
                } else {
                    vm.uiState.value = vm.uiState.value.copy(usernameCheck = CheckState.Checking)
                    // The job is kept on the view model so that the next edit can cancel it.
                    vm.job = vm.viewModelScope.launch { PeerStatusChecker(vm, clean)() }
                }
            }
            1 -> {
                // Example: " ab12 " is stored as "AB12".
                val input = input.trim().uppercase()
                val vm = receiver
                vm.uiState.value = vm.uiState.value.copy(error = null, inviteCode = input)
            }
            else -> {
                val vm = receiver
                vm.uiState.value = vm.uiState.value.copy(importInput = input, error = null)
            }
        }
    }
}
