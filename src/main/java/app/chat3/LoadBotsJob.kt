/*
 * Fetches the bot configuration from the remote fetcher and writes the outcome into the view
 * model's mutable state. Loading ends in both cases: success replaces the bot list, and failure
 * sets an error message.
 */
package app.chat3

import app.chat2.RemoteMessageFetcher
import com.bratenor.messenger.network.NodeLabel
import kotlinx.coroutines.flow.update

internal suspend fun loadBotsJob(viewModel: ChatViewModel) {
    val result =
        RemoteMessageFetcher.instance.fetchConfig(viewModel.appContext)

    // On failure the bot list keeps its previous value. The error is the scrubbed exception
    // message, or the fixed fallback text when the exception has no message.
    viewModel
        .mutableState
        .update { state ->
            result.fold(
                onSuccess = { bots ->
                    state.copy(
                        loading = false,
                        bots = bots,
                    )
                },
                onFailure = { throwable ->
                    state.copy(
                        loading = false,
                        error =
                            throwable.message
                                ?.let { NodeLabel.scrub(it) }
                                ?: "Failed to load bots",
                    )
                },
            )
        }
}
