/*
 * Stores every argument of a Status2.status call and replays the call with the composer given to
 * invoke; invoke's own changed argument is ignored. The first two stored flag words pass through
 * f2.t_2.p, with bit 0 forced on in the first. changedFlags3 is passed exactly as stored.
 */
package app.compose

import kotlin.jvm.internal.Lambda

class SliderContent(
    @JvmField val content: (f2.o_2, Int) -> Unit,
    @JvmField val modifier: r2.r_2,
    @JvmField val track: (f2.o_2, Int) -> Unit,
    @JvmField val thumb: (f2.o_2, Int) -> Unit,
    @JvmField val onValueChange: (f2.o_2, Int) -> Unit,
    @JvmField val colors: y2.u0_2,
    @JvmField val containerWidth: Long,
    @JvmField val thumbRadius: Float,
    @JvmField val activeTrackColor: Long,
    @JvmField val inactiveTrackColor: Long,
    @JvmField val activeTickColor: Long,
    @JvmField val inactiveTickColor: Long,
    @JvmField val changedFlags: Int,
    @JvmField val changedFlags2: Int,
    @JvmField val changedFlags3: Int
) : Lambda<Unit>(2), (f2.o_2, Int) -> Unit {

    override fun invoke(composer: f2.o_2, changed: Int) {
        val flags = f2.t_2.p(changedFlags or 1)
        val flags2 = f2.t_2.p(changedFlags2)
        // Arguments are passed in field declaration order, so reordering fields or parameters must
        // keep both in step.
        Status2.status(
            content,
            modifier,
            track,
            thumb,
            onValueChange,
            colors,
            containerWidth,
            thumbRadius,
            activeTrackColor,
            inactiveTrackColor,
            activeTickColor,
            inactiveTickColor,
            composer,
            flags,
            flags2,
            changedFlags3
        )
    }
}
