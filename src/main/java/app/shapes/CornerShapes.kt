package app.shapes

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp

/** Rounded shapes for hand-written Java layout code, radii in dp. */
object CornerShapes {
    @JvmStatic
    fun rounded(radius: Float): Shape = RoundedCornerShape(Dp(radius))

    @JvmStatic
    fun roundedCorners(topStart: Float, topEnd: Float, bottomEnd: Float, bottomStart: Float): Shape =
        RoundedCornerShape(Dp(topStart), Dp(topEnd), Dp(bottomEnd), Dp(bottomStart))
}
