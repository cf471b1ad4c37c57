package animation

import androidx.compose.runtime.MutableState

/**
 * The pairing host's answer to its code prompt (kind 10, the only kind created): the prompt closes;
 * an empty answer (cancelled) leaves the screen, any other is kept as the credential and lets the
 * pairing start.
 */
class FallbackResultHandler(
    private val onBack: () -> Unit,
    private val prompting: MutableState<Boolean>,
    private val credential: MutableState<Any?>,
    private val unlocked: MutableState<Boolean>,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(code: String) {
        prompting.value = false
        if (code.isEmpty()) {
            onBack()
        } else {
            credential.value = code
            unlocked.value = true
        }
    }
}
