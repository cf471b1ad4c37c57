/*
 * Implements the known-nodes DAO on Room. Each read binds its SQL with Queries.bind and hands it
 * to NodeLoader, whose kind selects how rows are mapped, through CoroutinesRoom.execute outside a
 * transaction. Each write passes a task object to CoroutinesRoom.execute inside a transaction. The
 * statements built in the constructor are public because those tasks reach back into this object
 * to run them. Every method takes the caller's Continuation and returns what CoroutinesRoom
 * returns, so Kotlin callers see suspend functions.
 */
package app.chat.data;

import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * The known_nodes table, as AppDatabase.knownNodeDao() hands it out. NodeLoader maps its rows;
 * RunInTransactionTask, StringWriteTask and TimestampWriteTask run its statements.
 */
public final class DatabaseOwner implements KnownNodeDao {
    public final RoomDatabase database;
    public final MultiInsertAdapter insertAdapter;
    public final KnownNodeUpdateQuery firstStatement;
    public final KnownNodeUpdateQuery secondStatement;
    public final KnownNodeUpdateQuery timestampStatement;
    public final KnownNodeUpdateQuery stringPairStatement;

    public DatabaseOwner(RoomDatabase database) {
        this.database = database;
        // Kind 2 of MultiInsertAdapter; DatabaseWriteBlock case 2 reads this field to insert node
        // lists.
        this.insertAdapter = new MultiInsertAdapter(this, database, 2);
        // No method in this class runs these four statements itself; the write tasks read them
        // through the fields.
        this.firstStatement = new KnownNodeUpdateQuery(database, 0);
        this.secondStatement = new KnownNodeUpdateQuery(database, 1);
        this.timestampStatement = new KnownNodeUpdateQuery(database, 2);
        this.stringPairStatement = new KnownNodeUpdateQuery(database, 3);
    }

    /**
     * A fresh CancellationSignal per read lets Room stop the query when the calling coroutine is
     * cancelled, and false keeps the read out of a transaction.
     */
    private Object read(int kind, Continuation continuation, String sql, Object... args) {
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new NodeLoader(this, Queries.bind(sql, args), kind), continuation);
    }

    // Nodes not banned, the most recently reachable first.
    public Object topNodes(int limit, Continuation continuation) {
        // Ties on the last successful connection fall back to when the server last listed the
        // node, and limit caps the rows handed to NodeLoader kind 0.
        return read(0, continuation, "SELECT * FROM known_nodes WHERE status != 'banned' ORDER BY lastSuccessfulConnection DESC, lastSeenFromServer DESC LIMIT ?", limit);
    }

    public Object signedNodes(int minTier, int limit, Continuation continuation) {
        // Same ordering as topNodes, but sourceTier must be at least minTier: minTier 2 keeps
        // tiers 2 and up. Rows are mapped as kind 4, like getRandomNodes.
        return read(4, continuation, "SELECT * FROM known_nodes WHERE sourceTier >= ? AND status != 'banned' ORDER BY lastSuccessfulConnection DESC, lastSeenFromServer DESC LIMIT ?", minTier, limit);
    }

    public Object getRandomNodes(int limit, Continuation continuation) {
        // ORDER BY RANDOM() gives a fresh sample on each call, banned nodes excluded.
        return read(4, continuation, "SELECT * FROM known_nodes WHERE status != 'banned' ORDER BY RANDOM() LIMIT ?", limit);
    }

    public Object findByNodeId(String nodeId, Continuation continuation) {
        // LIMIT 1 lets at most one row reach NodeLoader kind 1, even if nodeId were duplicated.
        return read(1, continuation, "SELECT * FROM known_nodes WHERE nodeId = ? LIMIT 1", nodeId);
    }

    public Object getNode(String nodeId, Continuation continuation) {
        // getNode and getNodeById both delegate to findByNodeId and run the same lookup.
        return findByNodeId(nodeId, continuation);
    }

    public Object getNodeById(String nodeId, Continuation continuation) {
        return findByNodeId(nodeId, continuation);
    }

    public Object findByUrl(String url, Continuation continuation) {
        return read(2, continuation, "SELECT * FROM known_nodes WHERE url = ? LIMIT 1", url);
    }

    public Object nodesWithTurnUris(int limit, Continuation continuation) {
        // Only nodeId and url are selected, so kind 3 maps a narrower row. Null and empty turnUris
        // are both excluded.
        return read(3, continuation, "SELECT nodeId, url FROM known_nodes WHERE turnUris IS NOT NULL AND turnUris != '' AND status != 'banned' LIMIT ?", limit);
    }

    public Object upsertAll(List nodes, Continuation continuation) {
        // The list goes to DatabaseWriteBlock kind 2, which inserts it through insertAdapter in
        // one transaction, so a failure part-way rolls back the whole batch.
        return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(2, this, nodes), continuation);
    }

    public Object upsertSuccess(String url, long now, Continuation continuation) {
        // upsertSuccess and upsertAttempt share RunInTransactionTask and differ only in its last
        // argument, 0 or 1.
        return CoroutinesRoom.execute(database, true, new RunInTransactionTask(this, now, url, 0), continuation);
    }

    public Object upsertAttempt(String url, long now, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new RunInTransactionTask(this, now, url, 1), continuation);
    }

    public Object updateTurnUris(String nodeId, String turnUris, Continuation continuation) {
        // StringWriteTask receives turnUris before nodeId, the reverse of this method's
        // parameters.
        return CoroutinesRoom.execute(database, true, new StringWriteTask(0, this, turnUris, nodeId), continuation);
    }

    public Object pruneOlderThan(long cutoff, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new TimestampWriteTask(this, 0, cutoff), continuation);
    }
}
