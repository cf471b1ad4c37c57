@file:Suppress("ClassName")

package c4

import androidx.compose.ui.text.font.FontWeight

/** Font weights the screens pass to Text: c Normal, d Medium, e SemiBold, f Bold, g_3 Light. */
object l_2 {
    @JvmField val c = FontWeight.Normal
    @JvmField val d = FontWeight.Medium
    @JvmField val e = FontWeight.SemiBold
    @JvmField val f = FontWeight.Bold
    @JvmField val g_3 = FontWeight.Light
}
