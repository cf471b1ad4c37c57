@file:Suppress("ClassName")

package app.diagnostics

import androidx.compose.runtime.Composer
import app.compose.invokeComposable

/** The AI brief field's label ([c]) and placeholder ([d]) as compiled code passes slots. */
object o0_2 {
    @JvmField val c: (Composer, Int) -> Unit = { composer, _ -> invokeComposable(composer) { SettingsScreen.aiBriefLabelScreen() } }
    @JvmField val d: (Composer, Int) -> Unit = { composer, _ -> invokeComposable(composer) { SettingsScreen.aiBriefHintScreen() } }
}
