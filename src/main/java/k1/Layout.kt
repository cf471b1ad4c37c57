@file:Suppress("ClassName", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package k1

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp

// Row/Column layout under the names compiled code uses (import k1.* for members).
typealias y_2 = MeasurePolicy
typealias b1_2 = MeasurePolicy
typealias z_2 = ColumnScope
typealias u0_2 = PaddingValues
typealias d_2 = Arrangement.Vertical
typealias f_2 = Arrangement.Horizontal

/** Arrangement's members, in their declaration order; h(space) spaces children [space] dp apart. */
object k_2 {
    @JvmField val a = Arrangement.Start
    @JvmField val b = Arrangement.End
    @JvmField val c = Arrangement.Top
    @JvmField val d = Arrangement.Bottom
    @JvmField val e = Arrangement.Center
    @JvmField val f = Arrangement.SpaceEvenly
    @JvmField val g = Arrangement.SpaceBetween
    @JvmField val h = Arrangement.SpaceAround
    @JvmStatic fun h(space: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(Dp(space))
}

/** The RowScope of compiled Row content. */
object d1_2 {
    @JvmField val a: RowScope = RowScopeInstance
}

/** weight(fraction) inside a Row. */
object c1_2 {
    @JvmStatic fun a(scope: RowScope, weight: Float): Modifier = with(scope) { Modifier.weight(weight) }
}

/** The ColumnScope of compiled Column content (a is the instance itself). */
internal typealias a0_2 = ColumnScopeInstance

internal val ColumnScopeInstance.a: ColumnScope get() = this

/** align(alignment) inside a Column. */
fun ColumnScope.b(modifier: Modifier, alignment: Alignment.Horizontal): Modifier = with(this) { modifier.align(alignment) }
