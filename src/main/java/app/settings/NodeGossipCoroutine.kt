package app.settings

import android.content.Context
import com.bratenor.messenger.network.NodeDirectory
import com.bratenor.messenger.network.NodeQrUtils

class NodeGossipCoroutine(
    private val context: Context,
    private val info: NodeQrUtils.NodeInfo
) {
    suspend fun run() {
        val directory = NodeDirectory(context)
        val nodeId = info.nodeId
        // This builds a new NodeDirectory on each run and records the scanned node as a gossip
        // entry.
        directory.addFromGossip(nodeId, info.url, info.pubkeyB64)
    }
}
