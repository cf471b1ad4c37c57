/*
 * Routes a UI value into one shared state according to a numeric kind fixed at construction. Most
 * kinds pass strings through onInput, which filters per kind. Others store ints, longs, booleans
 * or raw values, and kind 9 persists a font scale. Unmatched kinds return a dispose callback
 * instead of Unit.
 */
package app.deadman

import android.content.Context
import app.theme.FontScale
import app.theme.FontSizePreference
import app.ui.ClearStateOnDispose

class SettingUpdater(
    private val state: androidx.compose.runtime.MutableState<Any?>,
    private val kind: Int,
) : Function1<Any?, Any?> {
    override operator fun invoke(value: Any?): Any? {
        when (kind) {
            10 -> onInput(value as String)
            0 -> onInput(value as String)
            1 -> onInput(value as String)
            2 -> onInput(value as String)
            // These Int kinds call the overload below, which is chosen by the static Int type.
            3 -> invoke(value as Int)
            4 -> { state.value = (value as Number).toLong() }
            5 -> state.value = value as Any
            6 -> onInput(value as String)
            7 -> onInput(value as String)
            8 -> onInput(value as String)
            9 -> {
                val newScale = value as FontScale
                // Only a changed scale is stored and written to preferences, and that write needs
                // FontSizePreference to have a context. The state is set to false either way.
                if (newScale != FontSizePreference.scaleState.value) {
                    FontSizePreference.scaleState.value = newScale
                    val prefsContext = FontSizePreference.context
                        ?: throw IllegalStateException("FontSizePreference.init() not called")
                    prefsContext.getSharedPreferences("rf_font_prefs", Context.MODE_PRIVATE).edit()
                        .putString("font_scale", newScale.name).apply()
                }
                state.value = false
                return Unit
            }
            11 -> onInput(value as String)
            12 -> onInput(value as String)
            13 -> state.value = value as Boolean
            14 -> invoke(value as Int)
            15 -> invoke(value as Int)
            // DisposableEffect body: hands back the dispose callback
            else -> return ClearStateOnDispose(state, 13)
        }
        return Unit
    }

    fun invoke(value: Int) {
        state.value = value
    }

    fun onInput(s: String) {
        when (kind) {
            // Kinds 10 and 11 keep input of at most eight digits, e.g. "1234" is stored while
            // "12a4" or nine digits leave the earlier value. An empty string passes, since all()
            // is true on it.
            10 -> if (s.length <= 8 && s.all { it.isDigit() }) state.value = s
            11 -> if (s.length <= 8 && s.all { it.isDigit() }) state.value = s
            0 -> state.value = s.trim()
            else -> state.value = s
        }
    }
}
