package app.colors

import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

/** The plain rectangle that backgrounds already clipped to a shape are drawn with. */
object ShapeDefaults {
    @JvmField
    val rectangle: Shape = RectangleShape
}
