/*
 * Hands Compose's rectangle shape and bitmap conversion to callers that cannot reach them
 * directly.
 */
package graphics

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.asImageBitmap

object Shapes {
    /**
     * As a JvmField, RECTANGLE is read from Java as a plain static field.
     */
    @JvmField val RECTANGLE: Shape = RectangleShape
}

/** The bitmap as Compose's ImageBitmap. */
fun BitmapImage(bitmap: Bitmap): ImageBitmap = bitmap.asImageBitmap()
