package app.actions

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bratenor.messenger.NoraApp

/**
 * The diagnostics screen's core-transport switch: once the core's status has loaded ([loaded]) and it
 * reports no error, saves the choice and reconnects so it takes effect.
 */
class SettingsAction(
    private val context: Context, private val app: NoraApp, private val loaded: MutableState<Boolean>,
    private val error: MutableState<String?>, private val enabled: MutableState<Boolean>, private val kind: Int,
) : (Boolean) -> Unit {
    override fun invoke(on: Boolean) {
        if (!loaded.value || error.value != null) return
        enabled.value = on
        context.getSharedPreferences("nora_core", Context.MODE_PRIVATE).edit().putBoolean("core_transport", on).apply()
        app.wsManager.disconnect()
        app.wsManager.connect()
    }
}
