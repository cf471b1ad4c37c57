@file:Suppress("ClassName")

package q1

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.Dp

object f_2 {
    /** RoundedCornerShape(radius dp). */
    @JvmStatic fun a(radius: Float): RoundedCornerShape = RoundedCornerShape(Dp(radius))
}
