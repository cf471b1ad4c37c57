/*
 * Packs a width and height into Compose's Size as one Long.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "ClassName")

package app.telemetry

import androidx.compose.ui.geometry.Size

object mh_2 {
    /** Size(width, height), packed. */
    @JvmStatic fun c(width: Float, height: Float): Long = Size(width, height).packedValue
}
