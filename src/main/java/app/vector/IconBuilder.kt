@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.vector

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import app.graphics.SolidColor

/**
 * ImageVector.Builder as the icon classes written in Java build their icons (its constructor and
 * addPath take value classes, which Java cannot pass). Bit 5 of [defaults] leaves the tint color
 * out and bit 6 the tint blend mode.
 */
class IconBuilder(
    name: String,
    defaultWidth: Float,
    defaultHeight: Float,
    viewportWidth: Float,
    viewportHeight: Float,
    tintColor: Long,
    tintBlendMode: Int,
    autoMirror: Boolean,
    defaults: Int,
) {
    private val builder = ImageVector.Builder(
        name,
        defaultWidth.dp,
        defaultHeight.dp,
        viewportWidth,
        viewportHeight,
        if (defaults and 32 != 0) Color.Unspecified else Color(tintColor.toULong()),
        if (defaults and 64 != 0) BlendMode.SrcIn else BlendMode(tintBlendMode),
        autoMirror,
    )

    fun build(): ImageVector = builder.build()

    companion object {
        // Adds a filled path of [nodes]; fill type 0 is non-zero, 1 even-odd.
        @JvmStatic
        fun addPath(builder: IconBuilder, nodes: List<PathNode>, fillType: Int, fill: SolidColor) {
            builder.builder.addPath(
                pathData = nodes,
                pathFillType = if (fillType == 1) PathFillType.EvenOdd else PathFillType.NonZero,
                fill = androidx.compose.ui.graphics.SolidColor(Color(fill.color.toULong())),
            )
        }
    }
}
