/*
 * Supplies Compose shapes under short names: a shared circle, and rounded corners built from a
 * plain number.
 */
@file:Suppress("ClassName")

package q1

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

/**
 * Number lets Java pass an int or a float; for example, a(12) gives 12.dp corners on all four
 * sides.
 */
object f_2 {
    /** The circle shape. */
    @JvmField val a = androidx.compose.foundation.shape.CircleShape

    /** RoundedCornerShape(radius dp). */
    @JvmStatic fun a(radius: Number): RoundedCornerShape = RoundedCornerShape(Dp(radius.toFloat()))
}
