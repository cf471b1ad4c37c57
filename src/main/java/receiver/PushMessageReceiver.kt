package receiver

import android.content.Context
import app.push.PushHandler
import app.push.upEndpointRegisterContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.unifiedpush.android.connector.MessagingReceiver

/**
 * The app's UnifiedPush receiver: a new endpoint is registered with the node as the push channel,
 * and each message (the node's data fields as a JSON object) goes to [PushHandler] tagged "up",
 * as FCM and HMS data does.
 */
abstract class PushMessageReceiver : MessagingReceiver() {
    override fun onNewEndpoint(context: Context, endpoint: String, instance: String?) {
        val app = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch { upEndpointRegisterContinuation(app, endpoint) }
    }

    override fun onMessage(context: Context, message: ByteArray, instance: String?) {
        val data = runCatching {
            Json.parseToJsonElement(String(message)).jsonObject.mapValues { it.value.jsonPrimitive.content }
        }.getOrNull() ?: return
        PushHandler.handlePush(context, "up", data)
    }
}
