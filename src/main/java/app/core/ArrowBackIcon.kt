package app.core

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.ui.graphics.vector.ImageVector

/** The back arrow of the top bars; it mirrors in right-to-left layouts. */
object ArrowBackIcon {
    @JvmStatic
    fun get(): ImageVector = Icons.AutoMirrored.Filled.ArrowBack

    @JvmStatic
    fun getArrowBackIcon(): ImageVector = get()

    @JvmStatic
    fun imageVector(): ImageVector = get()
}
