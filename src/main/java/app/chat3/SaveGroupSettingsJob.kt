/*
 * Submits a group's name, bio and visibility through the remote fetcher and reflects the outcome
 * in the view model's state. On success it clears the saving flag, runs the caller's callback,
 * then restarts loading and reruns the current catalog search. On failure it builds a scrubbed
 * error message and also clears saving.
 */
package app.chat3

import app.chat2.RemoteMessageFetcher
import com.bratenor.messenger.network.NodeLabel
import kotlinx.coroutines.flow.update

internal suspend fun saveGroupSettingsJob(
    viewModel: ChatViewModel,
    groupId: String,
    groupName: String,
    bio: String,
    isPublic: Boolean,
    onSuccess: () -> Unit,
) {
    val result =
        RemoteMessageFetcher.instance.submitRequest(
            viewModel.appContext,
            groupId,
            groupName,
            bio,
            isPublic,
        )
    result
        .onSuccess {
            viewModel.mutableState.update {
                it.copy(
                    saving = false,
                )
            }
            // The callback runs after saving is cleared and before loading restarts.
            onSuccess()
            viewModel.beginLoading()
            // The search reads the query from state at this moment, after the callback and
            // beginLoading have run.
            viewModel.search(viewModel.mutableState.value.catalogQuery)
        }.onFailure { throwable ->
            // Prefer the server's "error" field from the HTTP error body over the exception message.
            val message =
                run {
                    // Only a Retrofit HttpException carries an error body. For any other
                    // throwable, rawBody stays null.
                    val rawBody =
                        (throwable as? retrofit2.HttpException)
                            ?.response()
                            ?.errorBody()
                            ?.string()

                    val parsedMessage =
                        rawBody?.let { body ->
                            runCatching {
                                // A body that is not JSON, has no "error" field or has a blank
                                // value gives null, which falls through to the exception message.
                                org.json.JSONObject(body).optString("error")
                            }.getOrNull()
                                ?.takeUnless { it.isBlank() }
                        }

                    parsedMessage ?: throwable.message
                }?.let { NodeLabel.scrub(it) }
                    ?: "Save failed"

            viewModel.mutableState.update {
                it.copy(
                    error = message,
                    saving = false,
                )
            }
        }
}
