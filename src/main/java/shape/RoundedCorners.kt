package shape

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** Corner shapes in dp for compiled Compose code in Java, which cannot call the Dp overloads. */
object RoundedCorners {
    @JvmField val CIRCLE: Shape = CircleShape

    @JvmStatic
    fun rounded(radiusDp: Int): Shape = RoundedCornerShape(radiusDp.dp)
}
