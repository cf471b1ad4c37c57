package app.chat3

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject

class PressBotButtonCoroutine(
    private val viewModel: ChatViewModel2,
    private val roomId: String,
    private val keyboardId: String,
    private val data: String,
    private val messageId: String?
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        runCatching {
            val messageSender = viewModel.messageSender
            val socket = viewModel.socket
            // Callback payload: prefix followed by JSON with keyboard id, data and optional message id.
            val sb = StringBuilder("rf-cb-v1:")
            val obj = JSONObject()
                .put("id", keyboardId)
                .put("d", data)
            // A null or blank message id leaves out the "m" key entirely.
            if (messageId != null && !messageId.isBlank()) {
                obj.put("m", messageId)
            }
            // E.g. id "k1", data "go", no message id gives rf-cb-v1:{"id":"k1","d":"go"}.
            val envelope = sb.append(obj).toString()
            // Unlike the other sends, no peer id is passed; failures are only logged.
            messageSender.deliverEnvelope(
                socket,
                roomId,
                envelope
            )
        }.onFailure { e ->
            Log.e("ChatViewModel", "pressBotButton failed: " + e.message, e)
        }
    }
}
