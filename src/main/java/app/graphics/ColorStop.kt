package app.graphics

import androidx.compose.ui.graphics.Color

/** Colors packed as Compose packs Color, for code that passes them as Long. */
object ColorStop {
    @JvmField
    val black: Long = Color.Black.value.toLong()

    @JvmField
    val Black: Long = black

    // The icons' default fill, black; the icon's tint colors it when drawn.
    @JvmField
    val defaultColor: Long = black

    @JvmStatic
    fun withAlpha(color: Long, alpha: Float): Long = Color(color.toULong()).copy(alpha = alpha).value.toLong()
}
