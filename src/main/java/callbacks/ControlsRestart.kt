/*
 * A recompose-scope callback that re-invokes callControls with the arguments captured from the
 * first call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package callbacks

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.call.ActiveCall
import app.call.CallScreenKt

/** Reruns CallScreenKt.callControls for its recompose scope. */
class ControlsRestart(
    private val state: ActiveCall,
    private val onVideo: Boolean,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // ORing in 1 sets the force bit, so the rerun recomposes instead of being skipped.
        CallScreenKt.callControls(state, onVideo, composer, updateChangedFlags(changed or 1), defaults)
    }
}
