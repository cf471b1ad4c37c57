/*
 * Both kinds write SharedPreferences asynchronously through apply, then clear busyState.
 */
package app.chat4

import android.content.Context
import androidx.compose.runtime.MutableState
import app.chat.ChatBriefStore
import app.chat.QuickReactionStore

/** Saves the brief for a peer (kind 0) or the chosen quick-reaction emoji (otherwise), then closes the dialog. */
internal class ChatPreferenceAction(
    private val kind: Int,
    private val context: Context,
    private val target: String,
    private val reactionState: MutableState<String>,
    private val busyState: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            // reactionState carries the brief text here; the key is target lowercased, so case
            // variants share one entry, and blank text deletes it instead of storing whitespace.
            0 -> { val t = reactionState.value; val e = ChatBriefStore.INSTANCE.getPrefs(context).edit(); if (t.isBlank()) e.remove(target.lowercase()) else e.putString(target.lowercase(), t.trim()); e.apply(); busyState.value = false }
            else -> { QuickReactionStore.INSTANCE.getPrefs(context).edit().putString("emoji", target).apply(); reactionState.value = target; busyState.value = false }
        }
    }
}
