/*
 * On invoke, passes scope and a new ClickAnimation, built from the captured state, offset,
 * expanded flag and both state holders, to u9.ta_2.F, then always returns true.
 */
package app.compose

import kotlin.jvm.internal.Lambda

class LaunchOnClick(
    @JvmField val scope: sg.c0_2,
    @JvmField val state: ClockDialState,
    @JvmField val offset: Float,
    @JvmField val expanded: Boolean,
    @JvmField val anchor: f2.n1_2<Any?>,
    @JvmField val trackedState: f2.n1_2<Any?>
) : Lambda<Boolean>(0), () -> Boolean {

    override fun invoke(): Boolean {
        u9.ta_2.F(
            scope,
            null,
            0,
            ClickAnimation(state, offset, expanded, anchor, trackedState, null),
            3)
        return java.lang.Boolean.TRUE
    }
}
