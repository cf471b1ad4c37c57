/*
 * Turns a chosen ModelRequest into a settings change: invoking it copies the current Settings with
 * a new whisperVariant and an empty whisperCustomPath, and saves the copy through saveAiSettings.
 */
package app.diagnostics

import android.content.Context
import app.ai.ModelRequest
import app.chat.Settings
import app.chat.copy
import app.core.ChatUiKt.saveSettings as saveAiSettings
import androidx.compose.runtime.MutableState
import java.util.Locale

/** Saves the lower-cased name of [mode] into the settings and clears the model entry. */
class ModeSelectAction(
    private val mode: ModelRequest,
    private val state: MutableState<Settings>,
    private val context: Context,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() = select()

    fun select() {
        val value = state.value
        // Locale.ROOT keeps the lower-casing independent of the device language.
        val s = mode.name.lowercase(Locale.ROOT)
        saveAiSettings(
            context,
            state,
            value.copy(whisperVariant = s, whisperCustomPath = "")
        )
    }
}
