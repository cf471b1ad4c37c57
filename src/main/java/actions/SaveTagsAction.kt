package actions

import android.content.Context
import androidx.compose.runtime.MutableState
import app.messages.MessageTagUpdater
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The message menu's tag editor save (app.chat4.MessageMenu): closes the editor and stores the chosen
 * tags on the starred message; [kind] is the caller's lambda kind and picks nothing here.
 */
class SaveTagsAction(
    private val scope: CoroutineScope,
    private val showEditor: MutableState<Boolean>,
    private val context: Context,
    private val message: MessageEntity,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(tags: String) {
        showEditor.value = false
        scope.launch { MessageTagUpdater(AppDatabase.getInstance(context).messageDao(), message, tags).update() }
    }
}
