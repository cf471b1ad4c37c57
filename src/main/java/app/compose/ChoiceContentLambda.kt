/*
 * Holds the arguments of one call so Compose can replay it on recomposition, routing to the
 * checkbox when mode is 0 and to the radio button for any other mode.
 */
package app.compose

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Restart lambda for [DatabaseHolder.checkbox] (mode 0) or [ChoiceGroup.radioButton] (other modes).
 */
internal class ChoiceContentLambda(
        private val enabled: Boolean,
        private val callback: Function<*>,
        private val modifier: Modifier,
        private val checked: Boolean,
        private val state: Any?,
        private val style: MutableInteractionSource?,
        private val changedFlags: Int,
        private val defaultFlags: Int,
        private val mode: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The casts tie mode to the argument types: mode 0 needs a one-argument callback and a
     * ChoiceState, and any other mode needs a no-argument callback and a ChoiceGroupState, or the
     * cast throws. changedFlags is re-sent with bit 0 set, which Compose reads as forcing the call
     * to run rather than skip.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (mode) {
            0 -> DatabaseHolder.checkbox(
                    enabled,
                    callback as Function1<Any?, Unit>,
                    modifier,
                    checked,
                    state as ChoiceState,
                    style,
                    composer,
                    updateChangedFlags(changedFlags or 1),
                    defaultFlags)

            else -> ChoiceGroup.radioButton(
                    enabled,
                    callback as Function0<Unit>,
                    modifier,
                    checked,
                    state as ChoiceGroupState,
                    style,
                    composer,
                    updateChangedFlags(changedFlags or 1),
                    defaultFlags)
        }
    }
}
