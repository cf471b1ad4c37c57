@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

/**
 * Runs a composable [block] with a composer that hand-written composer code passes in: the block
 * is compiled to a function of (Composer, changed flags), which this calls directly.
 */
@Suppress("UNCHECKED_CAST")
fun <T> invokeComposable(composer: Composer, block: @Composable () -> T): T =
    (block as (Composer, Int) -> T).invoke(composer, 0)

/** The Color whose packed value hand-written code passes as a Long; 0 and Unspecified read as unset. */
fun colorOf(packed: Long): Color = if (packed == 0L) Color.Unspecified else Color(packed.toULong())

/** Whether bit [index] of a generated $default mask is set, i.e. the argument was left to its default. */
fun isDefault(mask: Int, index: Int): Boolean = mask and (1 shl index) != 0

/** [content] in a box of [size] dp, as FloatArrayContentLambda's mode 0 draws it. */
fun drawSizedContent(modifier: Modifier, size: Float, content: (Composer, Int) -> Any?, composer: Composer, changed: Int, defaults: Int) =
    invokeComposable(composer) {
        androidx.compose.foundation.layout.Box(modifier.then(Modifier.size(androidx.compose.ui.unit.Dp(size)))) {
            content(androidx.compose.runtime.currentComposer, 0)
        }
    }

/** KeyboardOptions from the values hand-written code passes, with its $default [defaults] mask. */
fun keyboardOptions(capitalization: Int, autoCorrect: Boolean?, keyboardType: Int, imeAction: Int, defaults: Int): KeyboardOptions =
    KeyboardOptions(
        capitalization = if (isDefault(defaults, 0)) KeyboardCapitalization.Unspecified else byValue(capitalization, KeyboardCapitalization.Unspecified, KeyboardCapitalization.None, KeyboardCapitalization.Characters, KeyboardCapitalization.Words, KeyboardCapitalization.Sentences),
        autoCorrectEnabled = if (isDefault(defaults, 1)) null else autoCorrect,
        keyboardType = if (isDefault(defaults, 2)) KeyboardType.Unspecified else byValue(keyboardType, KeyboardType.Unspecified, KeyboardType.Text, KeyboardType.Ascii, KeyboardType.Number, KeyboardType.Phone, KeyboardType.Uri, KeyboardType.Email, KeyboardType.Password, KeyboardType.NumberPassword, KeyboardType.Decimal),
        imeAction = if (isDefault(defaults, 3)) ImeAction.Unspecified else byValue(imeAction, ImeAction.Unspecified, ImeAction.Default, ImeAction.None, ImeAction.Go, ImeAction.Search, ImeAction.Send, ImeAction.Previous, ImeAction.Next, ImeAction.Done),
    )

// These value classes keep their constructors internal; each one's hash code is its value.
private fun <T> byValue(value: Int, fallback: T, vararg all: T): T = all.firstOrNull { it.hashCode() == value } ?: fallback
