/*
 * Holds the lambdas that Compose recompose scopes call to rerun call-screen composables, plus the
 * icon content of a control button. Each restart keeps the arguments and changed flags of the
 * first call. When invoked, it hands them back to the matching CallScreenKt function and ignores
 * the int that Compose passes in. The file-level suppression gives access to updateChangedFlags,
 * which the Compose runtime does not make public.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.call

import androidx.compose.material3.Icon
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.compose.invokeComposable

/** Reruns CallScreenKt.audioCall (kind 0) or videoCall (kind 1) for its recompose scope. */
class ActiveCallRestart(
    private val state: ActiveCall,
    private val elapsedSeconds: Long,
    private val changed: Int,
    private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // ORing in 1 sets the force bit, so the rerun recomposes instead of skipping;
        // updateChangedFlags then converts the remaining bits for a rerun.
        val flags = updateChangedFlags(changed or 1)
        // Any kind other than 0, not just 1, reruns videoCall.
        if (kind == 0) CallScreenKt.audioCall(state, elapsedSeconds, composer, flags)
        else CallScreenKt.videoCall(state, elapsedSeconds, composer, flags)
    }
}

/** Reruns CallScreenKt.controlButton for its recompose scope. */
class ControlButtonRestart(
    private val icon: ImageVector,
    private val contentColor: Long,
    private val backgroundColor: Long,
    private val description: String,
    private val onClick: () -> Unit,
    private val large: Boolean,
    private val modifier: Modifier?,
    private val enabled: Boolean,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // The defaults mask goes back unchanged, so arguments left out on the first call get their
        // defaults again.
        CallScreenKt.controlButton(updateChangedFlags(changed or 1), defaults, contentColor, backgroundColor, composer, modifier,
            icon, description, onClick, large, enabled)
    }
}

/** Reruns CallScreenKt.volunteerNotice for its recompose scope; [kind] tells its two exits apart. */
class VolunteerNoticeRestart(private val changed: Int, @Suppress("unused") private val kind: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, ignored: Int) {
        // kind is never read, so both exits rerun the same call.
        CallScreenKt.volunteerNotice(composer, updateChangedFlags(changed or 1))
    }
}

/** Icon of a call control button: 32 dp when [large], else 28 dp, tinted [contentColor]. */
class ButtonContent(
    private val large: Boolean,
    private val icon: ImageVector,
    private val description: String?,
    private val contentColor: Long,
    @Suppress("unused") private val kind: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) {
        // The packed Long is read as a ULong for the Color constructor, the same unpacking
        // GradientBrushes uses.
        Icon(icon, description, Modifier.size(if (large) 32.dp else 28.dp), Color(contentColor.toULong()))
    }
}
