/*
 * Stores the arguments of one [ParamsTarget.render] call and replays it when Compose restarts the
 * group.
 */
package app.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * Restart lambda that re-invokes [ParamsTarget.render] with the captured arguments.
 */
internal class ParamsContentLambda(
        private val target: ParamsTarget,
        private val modifier: Modifier,
        private val floatValue: Float,
        private val longValue: Long,
        private val changedFlags: Int,
        private val defaultFlags: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Bit 0 is set on the stored flags so the replayed render runs rather than skips;
        // defaultFlags passes through as stored.
        target.render(modifier, floatValue, longValue, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
    }
}
