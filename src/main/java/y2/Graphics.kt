@file:Suppress("ClassName")

package y2

import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path

// Colours (packed Longs) and paths under the names compiled code uses (import y2.* for members).
typealias v_2 = Color
typealias k_2 = AndroidPath

/** The packed value of a boxed colour. */
val Color.a: Long get() = value.toLong()

fun Color.Companion.b(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
fun Color.Companion.c(first: Long, second: Long): Boolean = first == second
val Color.Companion.d: Long get() = White.value.toLong()
val Color.Companion.g: Long get() = Transparent.value.toLong()

fun AndroidPath.i() = reset()
fun AndroidPath.g(x: Float, y: Float) = moveTo(x, y)
fun AndroidPath.f(x: Float, y: Float) = lineTo(x, y)
val AndroidPath.a: android.graphics.Path get() = internalPath

/** A path measure over the platform's, for cutting a drawn segment out of a path. */
class PathSegments(@JvmField val a: android.graphics.PathMeasure = android.graphics.PathMeasure()) {
    fun a(start: Float, stop: Float, destination: Path): Boolean =
        a.getSegment(start, stop, (destination as AndroidPath).internalPath, true)
}

/** The rectangle shape. */
object p0_2 {
    @JvmField val a: androidx.compose.ui.graphics.Shape = androidx.compose.ui.graphics.RectangleShape
}
