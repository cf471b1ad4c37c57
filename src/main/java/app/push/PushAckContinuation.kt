package app.push

import android.content.Context
import android.util.Log
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.PushAckRequest

/**
 * Ack errors are logged and swallowed, so the caller continues whether or not the ack reached the
 * server.
 */
private suspend fun pushAckContinuation(context: Context, messageId: String, ackToken: String) { try { ApiClient.get(context).ackPush(PushAckRequest(id = messageId, ackToken = ackToken)) } catch (e: Exception) { Log.d("RemotePush", "push ack failed (non-fatal): ${e.message}") } }
