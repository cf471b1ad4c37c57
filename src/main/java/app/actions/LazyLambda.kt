/*
 * Supplies values for a LoupeNode on demand, picked by kind: kind 0 gives an offset taken from the
 * node's current coordinates, kind 1 gives the node's stored offset, and any other kind runs the
 * node's update and returns Unit.
 */
package app.actions

import app.geometry.ScreenOffset
import app.positioning.Coordinates
import kotlin.jvm.internal.Lambda

class LazyLambda(
    val owner: LoupeNode,
    val kind: Int,
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        // packed (NaN, NaN): no position known yet
        var position = 0x7FC000007FC00000L
        return when (kind) {
            0 -> {
                // While no coordinates are known, position keeps the value set above, so the
                // ScreenOffset carries that default.
                val coordinates = owner.coordinatesState.value as Coordinates?
                if (coordinates != null) {
                    position = androidx.compose.ui.layout.a_2.k(coordinates)
                }
                ScreenOffset(position)
            }

            1 -> {
                position = owner.offset
                ScreenOffset(position)
            }

            else -> {
                owner.update()
                Unit
            }
        }
    }
}
