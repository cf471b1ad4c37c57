/*
 * Stores the arguments of one peerScreenTile call, so that its recompose scope can replay the call
 * with the same modifier and defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package modifierlambdas

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.call.CallScreenKt

/** Reruns CallScreenKt.peerScreenTile for its recompose scope; [kind] tells its two exits apart. */
class ModifierRestart(
    private val modifier: Modifier,
    private val changed: Int,
    private val defaults: Int,
    @Suppress("unused") private val kind: Int,
) : (Composer, Int) -> Unit {
    /**
     * The Int that the scope passes in is ignored, and the stored changed flags are replayed
     * instead.
     */
    override fun invoke(composer: Composer, ignored: Int) {
        // OR 1 sets the force bit, so the replayed call does not skip; kind is not passed on.
        CallScreenKt.peerScreenTile(modifier, composer, updateChangedFlags(changed or 1), defaults)
    }
}
