/*
 * Turns one callback argument into a view model coroutine job, choosing the job by an operation id
 * fixed at construction. invoke casts the argument to the type that job needs and launches the job
 * in the view model's scope, each with a MainCallbacks built from the context and a code of its
 * own.
 */
package app.chat4

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.chat3.AddContactFlow
import app.chat3.ChatViewModel2
import app.chat3.DeleteChatJob
import app.chat3.GroupAntiSpamAction
import app.chat3.RenameGroupJob
import app.chat3.SendAntispamActionJob
import app.chat3.UploadAvatarJob
import app.core.startCoroutine
import app.main.MainCallbacks

/** Starts the view model job selected by [_operationId] for an address, a new name, an avatar or a number. */
private class AddressActionCallback(
    private val _operationId: Int,
    private val viewModel: ChatViewModel2,
    private val context: Context,
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        // Any id outside 0 to 4, negatives included, falls to the else branch, which reads the
        // argument as a Number.
        when (_operationId) {
            // Ids 0, 1, 3 and 4 expect a String, and a null or other argument makes the cast throw
            // before any job starts.
            0, 1, 3, 4 -> runAddressAction(p1 as String)
            2 -> {
                val jpeg = p1 as ByteArray
                viewModel.viewModelScope.startCoroutine(
                    UploadAvatarJob(viewModel, jpeg, MainCallbacks(11, context), null),
                )
            }
            else ->
                viewModel.viewModelScope.startCoroutine(
                    SendAntispamActionJob(viewModel, MainCallbacks(16, context), (p1 as Number).toInt(), null),
                )
        }
    }

    /**
     * This is reached only from invoke with ids 0, 1, 3 or 4, so the else branch here serves id 4.
     */
    private fun runAddressAction(addr: String) {
        when (_operationId) {
            0 ->
                viewModel.viewModelScope.startCoroutine(
                    AddContactFlow(viewModel, addr, null, MainCallbacks(9, context)),
                )
            1 ->
                viewModel.viewModelScope.startCoroutine(
                    DeleteChatJob(viewModel, addr, null, MainCallbacks(10, context)),
                )
            3 ->
                viewModel.viewModelScope.startCoroutine(
                    RenameGroupJob(viewModel, addr, null, MainCallbacks(12, context)),
                )
            else ->
                viewModel.viewModelScope.startCoroutine(
                    GroupAntiSpamAction(viewModel, addr, null, MainCallbacks(14, context)),
                )
        }
    }
}
