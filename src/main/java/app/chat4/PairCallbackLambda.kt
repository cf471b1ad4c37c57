/*
 * Adapts a two-argument callback and then closes a boolean state. Kind 0 forwards a question
 * String and an options List; any other kind forwards a pack id and a sticker id.
 */
package app.chat4

import androidx.compose.runtime.MutableState

/**
 * Forwards a pair of values to [onSubmit] and closes the surface held by [state].
 */
class PairCallbackLambda(
    val onSubmit: Function2<*, *, *>,
    val state: MutableState<Boolean>,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        when (kind) {
            0 -> {
                val q = p1 as String
                val opts = p2 as List<*>
                (onSubmit as (String, List<*>) -> Any?).invoke(q, opts)
                // Kind 0 calls onSubmit before clearing state, while the other kind clears state
                // first. A callback that reads state sees true in the first case and false in the
                // second.
                state.value = false
            }
            else -> {
                val packId = p1 as String
                val stickerId = p2 as String
                state.value = false
                (onSubmit as (String, String) -> Any?).invoke(packId, stickerId)
            }
        }
    }
}
