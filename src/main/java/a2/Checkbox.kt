@file:Suppress("ClassName")

package a2

import androidx.compose.ui.graphics.Path
import y2.PathSegments

/** The checkbox's stroke width (c) and corner radius (d), in dp. */
object c1_2 {
    @JvmField val c: Float = 2f
    @JvmField val d: Float = 2f
}

/** The paths a checkbox's check mark is drawn with: the whole mark (a), its measure (b), the drawn part (c). */
class x0_2 {
    @JvmField val a: Path = Path()
    @JvmField val b: PathSegments = PathSegments()
    @JvmField val c: Path = Path()
}
