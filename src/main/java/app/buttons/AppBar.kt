/*
 * Exposes Material3's IconButton to Java code that holds the Composer itself. invokeComposable
 * runs the button under that composer, and the content lambda is called back with the
 * composition's current composer.
 */
package app.buttons

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.compose.invokeComposable
import app.compose.isDefault

/** IconButton for hand-written Java code; bits 1-4 of [defaults] leave those arguments out. */
object AppBar {
    @JvmStatic
    fun button(
        onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, colors: IconButtonColors?,
        interactionSource: MutableInteractionSource?, content: Function2<Composer, Int, *>,
        composer: Composer, changed: Int, defaults: Int,
    ) = invokeComposable(composer) {
        // A null colors is left out of the call, so IconButton uses its own default colors. A null
        // modifier becomes the empty Modifier.
        if (colors == null) {
            IconButton(onClick, modifier ?: Modifier, isDefault(defaults, 2) || enabled, interactionSource = interactionSource) { content(currentComposer, 0) }
        } else {
            IconButton(onClick, modifier ?: Modifier, isDefault(defaults, 2) || enabled, colors, interactionSource) { content(currentComposer, 0) }
        }
    }
}
