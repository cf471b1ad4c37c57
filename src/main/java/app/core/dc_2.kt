package app.core

import androidx.compose.ui.graphics.vector.ImageVector

/** The back arrow icon. */
@Suppress("ClassName")
object dc_2 {
    @JvmStatic
    fun a(): ImageVector = ArrowBackIcon.get()
}
