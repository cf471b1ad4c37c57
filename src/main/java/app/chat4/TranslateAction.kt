package app.chat4

import android.content.Context
import androidx.compose.runtime.MutableState
import app.ai.TranslateIncomingBatch
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The message menu's "Translate" / "Show original": closes the menu, then either drops the stored
 * translation ([translated]) or translates the message into the device's language and stores it.
 */
class TranslateAction(
    private val scope: CoroutineScope,
    private val expanded: MutableState<Boolean>,
    private val context: Context,
    private val translated: Boolean,
    private val message: MessageEntity,
) : () -> Unit {
    override fun invoke() {
        expanded.value = false
        scope.launch {
            if (translated) AppDatabase.getInstance(context).messageDao().updateTranslation(message.id, null, null)
            else TranslateIncomingBatch.run(context, listOf(message))
        }
    }
}
