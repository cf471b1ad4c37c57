/*
 * Forwards a flattened IconButton call to Material's IconButton, filling in the defaults for
 * arguments passed as null or marked in defaults.
 */
@file:Suppress("ClassName")

package i7

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.compose.invokeComposable
import app.compose.isDefault

/** Material's IconButton as compiled code calls it. */
object u0_2 {
    @JvmStatic
    fun e(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?, interactionSource: MutableInteractionSource?,
        content: (Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) =
        invokeComposable(composer) {
            // A null modifier becomes Modifier, and null colors become iconButtonColors(). enabled
            // is taken as true when isDefault(defaults, 2) holds. The content runs with the
            // composer current inside IconButton and a changed value of 0.
            IconButton(onClick, modifier ?: Modifier, if (isDefault(defaults, 2)) true else enabled,
                colors ?: IconButtonDefaults.iconButtonColors(), interactionSource) { content(currentComposer, 0) }
        }
}
