@file:Suppress("ClassName")

package ac

object j_2 {
    /** The value [fraction] of the way from [start] to [stop]. */
    @JvmStatic fun o(start: Float, stop: Float, fraction: Float): Float = androidx.compose.ui.util.lerp(start, stop, fraction)
}
