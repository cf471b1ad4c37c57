package app.ui.composables

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/** Animation frame callback: stores the new value and velocity and remembers the latest value. */
class OffsetUpdateLambda(private val host: OffsetOwner, private val latestValue: Ref.FloatRef) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val value = (p1 as Number).toFloat()
        val velocity = (p2 as Number).toFloat()
        // Frames write into the nested host's offset and velocity states.
        val host = this.host.host
        host.offset.floatValue = value
        host.velocity.floatValue = velocity
        // The shared FloatRef keeps the latest value readable outside this callback after each
        // frame.
        this.latestValue.element = value
    }
}
