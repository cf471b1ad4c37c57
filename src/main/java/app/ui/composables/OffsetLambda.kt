package app.ui.composables

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.lifecycle.LifecycleOwner
import app.core.ScreenUtils
import app.ui3.DisposableEffectHandle
import kotlin.jvm.internal.Lambda

/**
 * One-argument lambda shared by two call sites, selected by [kind]:
 * - 0: places the captured [Placeable] at the current offset of the node's state, along the
 *   node's orientation.
 * - otherwise: registers a lifecycle observer on the captured [LifecycleOwner] and returns a
 *   handle that runs the captured dispose callback.
 */
class OffsetLambda(
    private val scopeOrOwner: Any?,
    private val nodeOrOnEvent: Any?,
    private val placeableOrOnDispose: Any?,
    private val kind: Int
) : Lambda<Any?>(1), (Any?) -> Any? {
    /**
     * Kind 0 expects a PlacementScope argument; any other kind ignores the argument and registers
     * an observer instead.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val placedScope = p1 as Placeable.PlacementScope
                // While looking ahead, use the position of the current value instead of the live offset.
                val offset = if ((scopeOrOwner as MeasureScope).isLookingAhead) {
                    val stateRef = nodeOrOnEvent as CallMedia
                    stateRef.state.anchors().positionOf(stateRef.state.currentValueState.value)
                } else {
                    (nodeOrOnEvent as CallMedia).state.offset()
                }
                // The offset lands on one axis only: Horizontal moves x and Vertical moves y,
                // while the other axis stays 0.
                val orientation = (nodeOrOnEvent as CallMedia).orientation
                val dx = if (orientation == Orientation.Horizontal) offset else 0.0f
                val dy = if (orientation != Orientation.Vertical) 0.0f else offset
                // Both coordinates go through ScreenUtils.roundFloatToInt, because place takes
                // whole pixels.
                with(placedScope) {
                    (placeableOrOnDispose as Placeable).place(ScreenUtils.roundFloatToInt(dx), ScreenUtils.roundFloatToInt(dy))
                }
                return Unit
            }
            else -> {
                // Created with kind 0; the same owner and observer go into the handle next to the
                // dispose callback.
                val observer = LifecycleEventLambda(nodeOrOnEvent as Function1<*, *>, 0)
                val owner = scopeOrOwner as LifecycleOwner
                // The observer is added before the handle exists, so it is registered as soon as
                // this runs.
                owner.lifecycle.addObserver(observer)
                return DisposableEffectHandle(placeableOrOnDispose as Function0<*>, owner, observer, 1)
            }
        }
    }
}
