package app.chat3

import app.chat2.RemoteMessageFetcher
import com.bratenor.messenger.network.NodeLabel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class CreateNodeCoroutine(
    private val viewModel: ChatViewModel,
    private val domain: String,
    private val username: String
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Inputs are trimmed so surrounding whitespace never reaches the fetch.
        val result = RemoteMessageFetcher.fetchPair(
            viewModel.appContext,
            domain.trim(),
            username.trim()
        )
        result.fold(
            onSuccess = { created ->
                viewModel.state.update {
                    // State holds the new id and token before onNodeCreated is called.
                    it.copy(creating = false, createdUsername = created.name, createdToken = created.nodeToken)
                }
                viewModel.beginLoading()
            },
            onFailure = { e ->
                viewModel.state.update {
                    // Error text is scrubbed before it is shown.
                    val message = e.message?.let { text -> NodeLabel.scrub(text) } ?: "Create failed"
                    // An exception without a message shows "Create failed"; creating is cleared on
                    // both paths.
                    it.copy(error = message, creating = false)
                }
            }
        )
    }
}
