/*
 * Declares suspend operations on known relay nodes: reads bounded by a limit, lookups by node id
 * or URL, bulk and per-URL upserts stamped with a caller-supplied now, and pruning against a
 * cutoff. findByNodeId, getNode and getNodeById share one signature.
 */
package app.chat.data

import com.bratenor.messenger.data.entities.KnownNodeEntity

/** Relay nodes this device knows of, as AppDatabase.knownNodeDao() hands them out; DatabaseOwner runs them. */
interface KnownNodeDao {
    suspend fun topNodes(limit: Int): List<KnownNodeEntity>
    suspend fun signedNodes(minTier: Int, limit: Int): List<KnownNodeEntity>
    suspend fun getRandomNodes(limit: Int): List<KnownNodeEntity>
    suspend fun findByNodeId(nodeId: String): KnownNodeEntity?
    suspend fun getNode(nodeId: String): KnownNodeEntity?
    suspend fun getNodeById(nodeId: String): KnownNodeEntity?
    suspend fun findByUrl(url: String): KnownNodeEntity?
    suspend fun nodesWithTurnUris(limit: Int): List<TurnNodeRow>
    suspend fun upsertAll(nodes: List<KnownNodeEntity>)
    suspend fun upsertSuccess(url: String, now: Long)
    suspend fun upsertAttempt(url: String, now: Long)
    suspend fun updateTurnUris(nodeId: String, turnUris: String?)
    suspend fun pruneOlderThan(cutoff: Long)
}
