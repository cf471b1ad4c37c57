@file:Suppress("ClassName")

package app.ui4

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

// Foundation's layout scopes and measure policies under the names the compiled code imports from
// app.ui4; each hands on to the real type or to the k1 helpers that build the policies.

typealias ColumnScope = androidx.compose.foundation.layout.ColumnScope
typealias CardScope = androidx.compose.foundation.layout.ColumnScope
typealias ButtonScope = androidx.compose.foundation.layout.RowScope
typealias PaddingValues = androidx.compose.foundation.layout.PaddingValues
typealias MeasurePolicy = androidx.compose.ui.layout.MeasurePolicy

/** Column's measure policy for an arrangement and alignment (cached for the defaults). */
object ColumnLayout {
    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        k1.x_2.a(arrangement, alignment, composer, changed)

    @JvmStatic
    fun measure(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        measurePolicy(arrangement, alignment, composer, changed)

    @JvmStatic
    fun columnMeasurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int) =
        measurePolicy(arrangement, alignment, composer, changed)
}

/** Box's measure policy for a content alignment. */
object BoxLayout {
    @JvmStatic
    fun measurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy = k1.q_2.e(alignment, propagateMinConstraints)

    @JvmStatic
    fun measure(alignment: Alignment, propagateMinConstraints: Boolean) = measurePolicy(alignment, propagateMinConstraints)
}

object Arrangements {
    @JvmField val top: Arrangement.Vertical = Arrangement.Top
    @JvmField val Top: Arrangement.Vertical = Arrangement.Top
    @JvmField val start: Arrangement.Horizontal = Arrangement.Start
}
