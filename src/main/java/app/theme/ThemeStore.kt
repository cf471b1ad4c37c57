package app.theme

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

enum class ThemeMode { SYSTEM, LIGHT, DARK, AUTO }

/** Text size choices; [factor] multiplies the system font scale. */
enum class FontScale(val factor: Float) { COMPACT(0.9f), NORMAL(1.0f), LARGE(1.15f), XLARGE(1.3f) }

/**
 * The chosen theme mode. NoraApp sets [appContext] and restores [mode] from rf_theme_prefs before
 * the first frame; a change is kept in the state that isDarkTheme reads and saved under "mode".
 */
object ThemeStore {
    @JvmField var appContext: Context? = null
    val context: Context? get() = appContext
    val mode: MutableState<ThemeMode> = mutableStateOf(ThemeMode.SYSTEM)

    fun setMode(newMode: ThemeMode) {
        if (newMode == mode.value) return
        mode.value = newMode
        val prefsContext = appContext ?: throw IllegalStateException("ThemePreference.init() not called")
        prefsContext.getSharedPreferences("rf_theme_prefs", Context.MODE_PRIVATE).edit()
            .putString("mode", newMode.name).apply()
    }

    fun save(newMode: ThemeMode) = setMode(newMode)
}

typealias ThemeController = ThemeStore
typealias ThemeSettings = ThemeStore
typealias ThemePreference = ThemeStore

/** The chosen text size; NoraApp restores it from rf_font_prefs ("font_scale"). */
object FontSizePreference {
    @JvmField var appContext: Context? = null
    val context: Context? get() = appContext
    val scaleState: MutableState<FontScale> = mutableStateOf(FontScale.NORMAL)
    val fontScale: MutableState<FontScale> get() = scaleState
    val scale: MutableState<FontScale> get() = scaleState
}

typealias AppColors = app.compose.AppColors
