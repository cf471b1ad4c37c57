/*
 * Runs sign-in with `loading` set, then ends in one of three states: logged in, moved to the
 * username step with the address from `UserNotRegisteredException`, or showing error text.
 */
package app.chat3

import app.chat2.UserNotRegisteredException
import com.bratenor.messenger.network.NodeLabel

/**
 * Вход: выставляет loading, вызывает signIn и разбирает результат —
 * ветвление error на UserNotRegisteredException + scrubber message.
 */
internal suspend fun AccountViewModel.signInResultHandler() {
        _state.value = _state.value.copy(loading = true, error = null)
        val result = authRepository.signIn()
        result.onSuccess {
            _state.value = _state.value.copy(loading = false, loggedIn = true)
        }.onFailure { error ->
            val notRegistered = error as? UserNotRegisteredException
            // An unregistered user is not shown as an error. The error is cleared and the flow
            // moves to `ChooseUsername`.
            if (notRegistered != null) {
                _state.value = _state.value.copy(
                    step = AuthStep.ChooseUsername,
                    ethAddressForUsername = notRegistered.ethAddress,
                    loading = false,
                    error = null,
                )
            } else {
                // The message is passed through `NodeLabel.scrub`. A null message falls back to
                // the fixed "Ошибка входа" text.
                val scrubbed = error.message?.let { NodeLabel.scrub(it) } ?: "Ошибка входа"
                _state.value = _state.value.copy(loading = false, error = scrubbed)
            }
        }
    }
