/*
 * Handles callbacks from the settings screen. Each instance is bound to one kind number, which
 * decides both how the incoming value is cast and which setting it changes. invoke sends Boolean
 * values to onToggle and ModelInfo values to applyAction, and handles the two numeric volunteer
 * limits itself. Most branches copy the state's current value with one field changed and save it.
 * The last few write a Boolean straight into the state and into shared preferences.
 */
package app.settings

import app.ai.LlmModelManager
import app.ai.ModelInfo
import app.ai.TtsService
import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.SendOnEnterPrefs
import app.chat.Settings
import com.bratenor.messenger.network.helper.VolunteerLimitPrefs
import app.chat.copy
import app.core.ChatUiKt.saveSettings as saveAiSettings

/**
 * The state must hold VolunteerLimitPrefs for kinds 0-3, Settings for kinds 4-13 and a Boolean for
 * every other kind, or the casts below fail.
 */
@Suppress("UNCHECKED_CAST")
class SettingsActionLambda(
    private val context: Context,
    private val state: MutableState<Any>,
    private val kind: Int
) : (Any?) -> Unit {

    /**
     * Same as the primary constructor with the first two arguments swapped, so callers may pass
     * the state before the context.
     */
    constructor(state: MutableState<Any>, context: Context, kind: Int) : this(context, state, kind)

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> onToggle(p1 as Boolean)
            1 -> onToggle(p1 as Boolean)
            // Converts the chosen MiB value to bytes, so 512 becomes 536870912; a null choice
            // stays null.
            2 -> {
                // the cap options are given in MiB
                val cap = p1 as Long?
                saveVolunteerLimits(context, state as MutableState<VolunteerLimitPrefs>, (state as MutableState<VolunteerLimitPrefs>).value.copy(monthlyCapBytes = cap?.times(1024L * 1024L)))
            }
            3 -> {
                // Any Number is accepted and converted to Int, so both Int and Long options work.
                saveVolunteerLimits(context, state as MutableState<VolunteerLimitPrefs>, (state as MutableState<VolunteerLimitPrefs>).value.copy(maxPeople = (p1 as Number).toInt()))
            }
            4, 5, 8, 9, 10, 11 -> onToggle(p1 as Boolean)
            6 -> applyAction(p1 as ModelInfo)
            7 -> applyAction(p1 as ModelInfo)
            // Kinds 6 and 7 set the text model, and kinds 12 and 13 set the image model.
            12, 13 -> applyAction(p1 as ModelInfo)
            14, 15 -> onToggle(p1 as Boolean)
            else -> onToggle(p1 as Boolean)
        }
    }

    private fun onToggle(on: Boolean) {
        when (kind) {
            0 -> {
                saveVolunteerLimits(context, state as MutableState<VolunteerLimitPrefs>, (state as MutableState<VolunteerLimitPrefs>).value.copy(wifiOnly = on))
            }
            1 -> {
                saveVolunteerLimits(context, state as MutableState<VolunteerLimitPrefs>, (state as MutableState<VolunteerLimitPrefs>).value.copy(chargingOnly = on))
            }
            4 -> {
                saveAiSettings(context, state as MutableState<Settings>, (state as MutableState<Settings>).value.copy(imageAnalysis = on))
            }
            5 -> {
                saveAiSettings(context, state as MutableState<Settings>, (state as MutableState<Settings>).value.copy(messageAnalysis = on))
            }
            8 -> {
                saveAiSettings(context, state as MutableState<Settings>, (state as MutableState<Settings>).value.copy(routeThroughNora = on))
            }
            9 -> {
                // The TTS engine is initialised only when reading aloud is turned on, and this
                // happens before the setting is saved.
                if (on) TtsService.initTts(context)
                saveAiSettings(context, state as MutableState<Settings>, (state as MutableState<Settings>).value.copy(readAloud = on))
            }
            10 -> {
                saveAiSettings(context, state as MutableState<Settings>, (state as MutableState<Settings>).value.copy(autoReplyGreetings = on))
            }
            11 -> {
                saveAiSettings(context, state as MutableState<Settings>, (state as MutableState<Settings>).value.copy(translate = on))
            }
            14 -> {
                // Kinds 14 and 15 update the in-memory state first. They then persist the value to
                // their own preference files under auto_update and show_preview.
                state.value = on
                val app = context.applicationContext
                app.getSharedPreferences("rf_update_prefs", Context.MODE_PRIVATE).edit().putBoolean("auto_update", on).apply()
            }
            15 -> {
                state.value = on
                context.getSharedPreferences("rf_push_user_prefs", Context.MODE_PRIVATE).edit().putBoolean("show_preview", on).apply()
            }
            else -> {
                // Any other kind, such as 16, stores the Boolean, reads it back from the state and
                // writes it under enabled in the send-on-enter preferences.
                state.value = on
                val enabled = state.value as Boolean
                SendOnEnterPrefs.INSTANCE.getPrefs(context).edit().putBoolean("enabled", enabled).apply()
            }
        }
    }

    private fun applyAction(model: ModelInfo) {
        when (kind) {
            // Choosing a listed model sets its id and resets the custom path to empty. Kind 6 only
            // saves, while kind 7 also starts the download.
            6 -> {
                saveAiSettings(context, state as MutableState<Settings>, (state as MutableState<Settings>).value.copy(litertModelId = model.modelId, litertCustomPath = ""))
            }
            7 -> {
                saveAiSettings(context, state as MutableState<Settings>, (state as MutableState<Settings>).value.copy(litertModelId = model.modelId, litertCustomPath = ""))
                LlmModelManager.startDownload(context, model)
            }
            12 -> {
                saveAiSettings(context, state as MutableState<Settings>, (state as MutableState<Settings>).value.copy(litertImageModelId = model.modelId, litertImageCustomPath = ""))
            }
            else -> {
                // Kind 13, or any other kind that reaches this branch, saves the image model and
                // starts its download.
                saveAiSettings(context, state as MutableState<Settings>, (state as MutableState<Settings>).value.copy(litertImageModelId = model.modelId, litertImageCustomPath = ""))
                LlmModelManager.startDownload(context, model)
            }
        }
    }
}
