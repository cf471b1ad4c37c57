/*
 * Looks up one switch state by its raw byte id, creating a new DeadmanSwitchClient on each call.
 */
package app.deadman

import android.content.Context
import com.bratenor.messenger.network.DeadmanSwitchClient

class SwitchFetchJob(
    private val context: Context,
    private val payload: ByteArray,
) {
    suspend fun fetch(): DeadmanSwitchClient.SwitchState? {
        return DeadmanSwitchClient(context).get(payload)
    }
}
