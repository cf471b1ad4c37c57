@file:Suppress("ClassName")

package c4

import androidx.compose.ui.text.font.FontFamily

/** The monospace font family (addresses, codes, numbers). */
object e_2 {
    @JvmField val c: FontFamily = FontFamily.Monospace
}
