/*
 * Forwards three Compose state values to a three-argument callback when it is invoked as a
 * no-argument click action. Variant 0 sends two trimmed strings and a Boolean. Any other variant
 * sends a Boolean and two whole numbers times 60, so 5 becomes 300. Each cast throws if a state
 * holds a different type.
 */
package app.bots

import androidx.compose.runtime.MutableState

class BotSaveAction(private val callback: (Any?, Any?, Any?) -> Unit, private val textState: MutableState<Any?>, private val secondState: MutableState<Any?>, private val flagState: MutableState<Any?>, private val variant: Int) : () -> Unit {
    override fun invoke() {
        submit()
    }

    fun submit() {
        when (variant) {
            0 -> callback(
                (textState.value as String).trim(),
                (secondState.value as String).trim(),
                flagState.value as Boolean
            )
            // Durations are entered in minutes and passed on in seconds.
            else -> callback(
                textState.value as Boolean,
                (secondState.value as Number).toInt() * 60,
                (flagState.value as Number).toInt() * 60
            )
        }
    }
}
