/*
 * After a short pause, looks up the status of an address remotely and stores the outcome as the
 * owner's username check.
 */
package app.chat3

import app.chat2.RemoteMessageFetcher
import app.core.ComposeHelpers
import kotlinx.coroutines.flow.update

/**
 * Local function of [ChatViewModel.ChatViewModel] (contact-availability job).
 */
suspend fun contactAvailabilityJob(owner: ChatViewModel, address: String) {
    ComposeHelpers.awaitDelay(400L)
    val checkResult = RemoteMessageFetcher.fetchStatus(owner.appContext, address)
    // A failed lookup gives Unknown; a successful true gives Available, false gives Taken.
    val availabilityState = if (checkResult.isSuccess) {
        if (checkResult.getOrThrow()) UsernameCheck.Available else UsernameCheck.Taken
    } else {
        UsernameCheck.Unknown
    }
    owner.mutableState.update { current ->
        current.copy(usernameCheck = availabilityState)
    }
}
