/*
 * Normalises the edited text and starts an attestation check on the IO dispatcher.
 */
package app.deadman

import androidx.lifecycle.viewModelScope
import app.chat3.ChatViewModel2
import app.chat3.VerifyAttestation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubmitQueryFunction(
    private val receiver: ChatViewModel2
) : () -> Unit {

    override fun invoke() {
        // Removes spaces and fills 64 characters by cycling the input, e.g. "ab c" becomes
        // "abcabc…" (64 chars); a null value returns early.
        val input = receiver.editTarget.value?.replace(" ", "")?.take(64)?.repeat(64)?.take(64)
            ?: return
        receiver.linkPreview.value = null
        receiver.viewModelScope.launch(Dispatchers.IO) {
            VerifyAttestation(receiver, input)
        }
    }
}
