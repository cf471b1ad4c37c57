package app.ui.composables

import androidx.compose.runtime.MutableState

/** Selects [value] in a single-choice list: kind 18 writes it into [state]. */
class SelectionActions(private val kind: Int, private val value: Any?, private val state: MutableState<*>) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Any?>).value = value
    }
}
