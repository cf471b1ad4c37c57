/*
 * Renders one of two rounded, surface-colored buttons for the bot dialogs, chosen by variant, and
 * casts the untyped target and extra arguments to match that variant. Variant 0 expects a
 * ChatViewModel and a BotUiState and uses enabled as given. Any other variant expects a
 * three-argument callback and a third MutableState, and inverts enabled.
 */
package app.bots

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.actions.ActionLambda
import app.buttons.surfaceColors
import app.chat3.BotUiState
import app.chat3.ChatViewModel
import app.ui3.UiLambda
import app.onboarding.OnboardingLambda

// Action buttons of the bot dialogs, picked by variant.
class BotSwitchContent(private val enabled: Boolean, private val target: Any, private val first: MutableState<Any?>, private val second: MutableState<Any?>, private val extra: Any, private val variant: Int) {

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun renderContent() {
        when (variant) {
            0 -> {
                val colors = ButtonDefaults.buttonColors(containerColor = surfaceColors())
                val shape = RoundedCornerShape(10)
                Button(
                    onClick = UiLambda(target as ChatViewModel, first, second, 17),
                    enabled = enabled,
                    shape = shape,
                    colors = colors,
                ) {
                    // The button body is drawn by ActionLambda with variant 12 over the bot UI
                    // state.
                    with(ActionLambda(extra as BotUiState, 12)) { renderContent() }
                }
            }
            else -> {
                val colors = ButtonDefaults.buttonColors(containerColor = surfaceColors())
                val shape = RoundedCornerShape(10)
                val onSave = target as (Any?, Any?, Any?) -> Unit
                val flagState = extra as MutableState<Any?>
                // Keying remember on onSave keeps one BotSaveAction across recompositions until
                // the callback changes. The states are not keys, but their values are read only at
                // click time.
                val submitChange = remember(onSave) {
                    BotSaveAction(onSave, first, second, flagState, 0)
                }
                Button(
                    onClick = submitChange,
                    enabled = !enabled,
                    shape = shape,
                    colors = colors,
                ) {
                    with(OnboardingLambda(enabled, 1)) { renderContent() }
                }
            }
        }
    }
}
