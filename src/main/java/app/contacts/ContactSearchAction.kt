/*
 * When invoked, stores the query as the current query state and passes it to handleQrPayload along
 * with the text arguments. The completion is a SearchCallback carrying the same states and search
 * kind 5.
 */
package app.contacts

import androidx.compose.runtime.MutableState
import app.chat2.ChatRepository
import app.ui3.SearchCallback
import kotlinx.coroutines.CoroutineScope

internal class ContactSearchAction(
    private val query: String,
    private val scope: CoroutineScope,
    private val client: ChatRepository,
    private val title: String,
    private val subtitle: String,
    private val hint: String,
    private val placeholder: String,
    private val message: String,
    private val label: String,
    private val queryState: MutableState<String>,
    private val resultsState: MutableState<Any?>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val focusState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        queryState.value = query
        // title, subtitle and hint go in as successFormat, notFoundMessage and errorFormat, the
        // same parameter names ContactLookupJob uses. The query itself serves as the public key.
        handleQrPayload(
            scope = scope,
            client = client,
            pubkey = query,
            successFormat = title,
            notFoundMessage = subtitle,
            errorFormat = hint,
            placeholder = placeholder,
            message = message,
            label = label,
            complete = SearchCallback(
                query = query,
                queryState = queryState,
                resultsState = resultsState,
                loadingState = loadingState,
                errorState = errorState,
                focusState = focusState,
                searchKind = 5
            )
        )
    }
}
