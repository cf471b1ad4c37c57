/*
 * Static entry points that let Java-shaped callers build Compose values: a packed corner radius, a
 * horizontal divider run inside invokeComposable, and a mutable int state.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "ClassName")

package b0

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.unit.Dp
import app.compose.colorOf
import app.compose.invokeComposable
import app.compose.isDefault

object f_2 {
    /** CornerRadius(x, y), packed. */
    @JvmStatic fun a(x: Float, y: Float): Long = CornerRadius(x, y).packedValue

    /** HorizontalDivider(modifier, thickness, color). */
    @JvmStatic
    fun c(modifier: Modifier?, thickness: Float, color: Long, composer: Composer, changed: Int, defaults: Int) =
        invokeComposable(composer) {
            // When isDefault flags the thickness position, index 1, the given thickness is ignored
            // and HorizontalDivider uses its own default.
            if (isDefault(defaults, 1)) HorizontalDivider(modifier ?: Modifier, color = colorOf(color))
            else HorizontalDivider(modifier ?: Modifier, Dp(thickness), colorOf(color))
        }

    /**
     * Creates a fresh state on every call, and nothing here remembers it across recompositions.
     */
    @JvmStatic fun r(value: Int): MutableIntState = mutableIntStateOf(value)
}
