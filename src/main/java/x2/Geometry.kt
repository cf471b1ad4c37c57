/*
 * Unpacks Compose sizes and offsets stored as raw Long values into their float parts: width and
 * height through Size, x and y through Offset.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "ClassName")

package x2

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size

/** Sizes packed into Longs. */
object f_2 {
    @JvmStatic fun d(size: Long): Float = Size(size).width
    @JvmStatic fun b(size: Long): Float = Size(size).height
}

/** Offsets packed into Longs. */
object c_2 {
    @JvmStatic fun e(offset: Long): Float = Offset(offset).x
    @JvmStatic fun f(offset: Long): Float = Offset(offset).y
}
