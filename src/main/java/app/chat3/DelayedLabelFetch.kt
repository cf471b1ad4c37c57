/*
 * Loads account info for an address, pausing first unless the address is blank, and stores it as
 * the owner's catalog.
 */
package app.chat3

import app.chat2.RemoteMessageFetcher
import app.core.ComposeHelpers
import kotlinx.coroutines.flow.update

/**
 * Local function of [ChatViewModel.ChatViewModel] (delayed label fetch).
 */
suspend fun delayedLabelFetch(owner: ChatViewModel, address: String) {
    if (!address.isBlank()) {
        ComposeHelpers.awaitDelay(350L)
    }
    // A failed fetch stores null, and loading is cleared either way.
    val profileInfo = RemoteMessageFetcher.fetchAccountInfo(owner.appContext, address).getOrNull()
    owner.mutableState.update { current ->
        current.copy(catalog = profileInfo, catalogLoading = false)
    }
}
