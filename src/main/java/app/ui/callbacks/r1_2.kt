@file:Suppress("FunctionName")

package app.ui.callbacks

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import app.compose.isDefault

/** KeyboardOptions as compiled code builds it: the values of its first four arguments, then the default mask. */
fun r1_2(capitalization: Int, autoCorrectEnabled: Boolean?, keyboardType: Int, imeAction: Int, defaults: Int) = KeyboardOptions(
    capitalization = if (isDefault(defaults, 0)) KeyboardCapitalization.Unspecified else capitalizations.first { it.hashCode() == capitalization },
    autoCorrectEnabled = if (isDefault(defaults, 1)) null else autoCorrectEnabled,
    keyboardType = if (isDefault(defaults, 2)) KeyboardType.Unspecified else keyboardTypes.first { it.hashCode() == keyboardType },
    imeAction = if (isDefault(defaults, 3)) ImeAction.Unspecified else imeActions.first { it.hashCode() == imeAction },
)

// Each of these value classes hashes to the Int that compiled code passes for it.
private val capitalizations = with(KeyboardCapitalization) { listOf(Unspecified, None, Characters, Words, Sentences) }
private val keyboardTypes = with(KeyboardType) { listOf(Unspecified, Text, Ascii, Number, Phone, Uri, Email, Password, NumberPassword, Decimal) }
private val imeActions = with(ImeAction) { listOf(Unspecified, Default, None, Go, Search, Send, Previous, Next, Done) }
