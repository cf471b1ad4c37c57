@file:Suppress("ClassName")

package androidx.compose.foundation.selection

import androidx.compose.ui.Modifier

/** The selectable modifier as compiled code calls it. */
object b_2 {
    @JvmStatic
    fun b(modifier: Modifier, selected: Boolean, onClick: () -> Unit): Modifier = modifier.selectable(selected, onClick = onClick)
}
