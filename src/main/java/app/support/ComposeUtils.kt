@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.support

import androidx.compose.ui.unit.sp

/** Runtime checks and unit packing that compiled Compose code calls, for Java callers. */
object ComposeUtils {
    @JvmStatic
    fun invalidApplier(): Unit = androidx.compose.runtime.invalidApplier()

    /** [value] sp as a packed TextUnit. */
    @JvmStatic
    fun sp(value: Int): Long = value.sp.packedValue
}
