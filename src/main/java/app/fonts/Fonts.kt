package app.fonts

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/** Font weights hand-written Java code passes to Text. */
object FontWeights {
    @JvmField
    val medium: FontWeight = FontWeight.Medium
}

/** Font families hand-written Java code passes to Text. */
object FontFamilies {
    @JvmField
    val monospace: FontFamily = FontFamily.Monospace
}
