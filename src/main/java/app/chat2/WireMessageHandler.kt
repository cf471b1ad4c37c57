/*
 * Acts as a (peer, text) callback that routes each message by kind: 0 goes to repo.broadcastAsync,
 * and any other value runs a MessageSendJob on Dispatchers.IO.
 */
package app.chat2

import com.bratenor.messenger.NoraApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WireMessageHandler(
    private val repo: ChatRepository,
    private val kind: Int,
) : (String, String) -> Unit {

    override fun invoke(peer: String, text: String) {
        when (kind) {
            0 -> repo.broadcastAsync(peer, text)
            else -> {
                // Without a NoraApp context or a wsManager, the message is dropped silently.
                val app = repo.context.applicationContext as? NoraApp ?: return
                val manager = app.wsManager ?: return
                CoroutineScope(Dispatchers.IO).launch {
                    MessageSendJob(repo, manager, peer, text).run()
                }
            }
        }
    }
}
