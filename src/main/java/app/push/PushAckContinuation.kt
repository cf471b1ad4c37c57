/*
 * Sends the ack for one delivered push: the class holds the message id and ack token and, when
 * invoked, calls ackPush through ApiClient, logging and swallowing any exception so the caller
 * never sees a failure.
 */
package app.push

import android.content.Context
import android.util.Log
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.PushAckRequest

/**
 * The ack token is sent in the request's deviceId field.
 */
private suspend fun pushAckContinuation(context: Context, messageId: String, ackToken: String) { try { ApiClient.get(context).ackPush(PushAckRequest(msgId = messageId, deviceId = ackToken)) } catch (e: Exception) { Log.d("RemotePush", "push ack failed (non-fatal): ${e.message}") } }

/** The ack of one delivered push, run on [PushHandler.scope]. */
internal class PushAckContinuation(
    private val context: Context,
    private val messageId: String,
    private val ackToken: String,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = pushAckContinuation(context, messageId, ackToken)
}
