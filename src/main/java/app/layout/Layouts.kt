/*
 * Wraps Compose layout pieces for Java code. Arrangements are exposed as static fields, along with
 * a factory that takes a gap. Row and Column measure policies are built inside the composer that
 * the caller passes in.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.unit.Dp
import app.compose.invokeComposable

/** Arrangements for hand-written Java layout code (gaps in dp). */
object LayoutDefaults {
    @JvmField val top: Arrangement.Vertical = Arrangement.Top
    @JvmField val start: Arrangement.Horizontal = Arrangement.Start
    @JvmField val spaceBetween: Arrangement.HorizontalOrVertical = Arrangement.SpaceBetween

    /**
     * The gap is a plain float converted to Dp, so spacedBy(8f) puts 8 dp between children.
     */
    @JvmStatic
    fun spacedBy(gap: Float): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(Dp(gap))
}

/** Row's measure policy for hand-written Java node code. */
object RowLayout {
    /**
     * Built through invokeComposable with the caller's composer; the changed flags are not read.
     */
    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Horizontal, alignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        invokeComposable(composer) { rowMeasurePolicy(arrangement, alignment) }
}

/** Column's measure policy for hand-written Java node code. */
object ColumnLayout {
    /**
     * Works like RowLayout, but takes the column's vertical arrangement and horizontal alignment.
     */
    @JvmStatic
    fun measurePolicy(arrangement: Arrangement.Vertical, alignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        invokeComposable(composer) { columnMeasurePolicy(arrangement, alignment) }
}
