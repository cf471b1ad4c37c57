/*
 * Stores the call state, the dismiss callback and the changed flags of one callScreen call, so
 * that its recompose scope can replay the call with the same arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package restarts

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.call.CallScreenKt
import app.call.CallState

/** Reruns CallScreenKt.callScreen for its recompose scope. */
class DismissRestart(
    private val state: CallState,
    private val changed: Int,
    @Suppress("unused") private val kind: Int,
    private val onDismiss: () -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * The scope's own Int is ignored, and the stored flags are used instead.
     */
    override fun invoke(composer: Composer, ignored: Int) {
        // ORing in 1 sets the force bit, so the replay does not skip; kind is not passed on.
        CallScreenKt.callScreen(state, onDismiss, composer, updateChangedFlags(changed or 1))
    }
}
