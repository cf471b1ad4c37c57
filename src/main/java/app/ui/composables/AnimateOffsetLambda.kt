package app.ui.composables

import androidx.compose.animation.core.animate
import kotlin.jvm.internal.Ref

/**
 * Animates the offset of [host] from its current value (0 when unset) to the target for the
 * given value, starting with [initialVelocity]. Does nothing when the target is NaN.
 */
class AnimateOffsetLambda(private val host: ChatMediaUi, private val initialVelocity: Float) :
    suspend (OffsetOwner, OffsetSpec, Any?) -> Unit {

    override suspend fun invoke(owner: OffsetOwner, spec: OffsetSpec, value: Any?) {
        val target = spec.targetFor(value)
        if (!target.isNaN()) {
            val latestValue = Ref.FloatRef()
            // An unset offset is NaN; starting from 0 keeps animate from producing NaN on every
            // frame.
            val start = if (host.offset.floatValue.isNaN()) {
                0.0f
            } else {
                host.offset.floatValue
            }
            // Seeded with the start value so the ref holds a real number even before the first
            // frame.
            latestValue.element = start
            animate(start, target, initialVelocity, host.animationSpec, OffsetUpdateLambda(owner, latestValue))
        }
    }
}
