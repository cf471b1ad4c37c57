/*
 * A static wrapper for Material3's Switch; null arguments become Compose defaults, and the thumb
 * content function is adapted to a composable lambda.
 */
@file:Suppress("ClassName")

package androidx.compose.material3

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.compose.invokeComposable
import app.compose.isDefault

/** Material's Switch as compiled code calls it. */
object a_2 {
    @JvmStatic
    fun a(checked: Boolean, onCheckedChange: ((Boolean) -> Unit)?, modifier: Modifier?, thumbContent: ((Composer, Int) -> Any?)?,
        enabled: Boolean, colors: SwitchColors?, interactionSource: MutableInteractionSource?, composer: Composer, changed: Int,
        defaults: Int) = invokeComposable(composer) {
        // A non-null thumbContent is called with currentComposer and 0; enabled (index 4) becomes
        // true when defaulted, and null colors become SwitchDefaults.colors().
        Switch(checked, onCheckedChange, modifier ?: Modifier,
            thumbContent?.let { { it(androidx.compose.runtime.currentComposer, 0) } },
            if (isDefault(defaults, 4)) true else enabled, colors ?: SwitchDefaults.colors(), interactionSource)
    }
}
