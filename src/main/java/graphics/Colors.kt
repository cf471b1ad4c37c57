package graphics

import androidx.compose.ui.graphics.Color

/** Packed colour values for compiled Compose code in Java, which cannot call Color's members. */
object Colors {
    @JvmField val BLACK: Long = Color.Black.value.toLong()
    @JvmField val WHITE: Long = Color.White.value.toLong()

    @JvmStatic
    fun withAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
