package app.dao

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ButtonElevation
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.compose.invokeComposable
import app.compose.isDefault

// Material's Button, OutlinedButton and TextButton as compiled code calls them: Material's
// arguments in its order, then the composer, the changed flags and the default mask.

fun filledButton(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
    elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?, interactionSource: MutableInteractionSource?,
    content: (RowScope, Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) = invokeComposable(composer) {
    Button(onClick, modifier ?: Modifier, isDefault(defaults, 2) || enabled, shape ?: ButtonDefaults.shape,
        colors ?: ButtonDefaults.buttonColors(), elevation ?: ButtonDefaults.buttonElevation(), border,
        contentPadding ?: ButtonDefaults.ContentPadding, interactionSource) { content(this, currentComposer, 0) }
}

fun outlinedButton(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
    elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?, interactionSource: MutableInteractionSource?,
    content: (RowScope, Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) = invokeComposable(composer) {
    OutlinedButton(onClick, modifier ?: Modifier, isDefault(defaults, 2) || enabled, shape ?: ButtonDefaults.outlinedShape,
        colors ?: ButtonDefaults.outlinedButtonColors(), elevation, border ?: ButtonDefaults.outlinedButtonBorder(isDefault(defaults, 2) || enabled),
        contentPadding ?: ButtonDefaults.ContentPadding, interactionSource) { content(this, currentComposer, 0) }
}

fun textButton(onClick: () -> Unit, modifier: Modifier?, enabled: Boolean, shape: Shape?, colors: ButtonColors?,
    elevation: ButtonElevation?, border: BorderStroke?, contentPadding: PaddingValues?, interactionSource: MutableInteractionSource?,
    content: (RowScope, Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) = invokeComposable(composer) {
    TextButton(onClick, modifier ?: Modifier, isDefault(defaults, 2) || enabled, shape ?: ButtonDefaults.textShape,
        colors ?: ButtonDefaults.textButtonColors(), elevation, border,
        contentPadding ?: ButtonDefaults.TextButtonContentPadding, interactionSource) { content(this, currentComposer, 0) }
}
