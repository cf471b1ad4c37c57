/*
 * Implements the calls DAO: it inserts a CallEntity, deletes calls for one peer and exposes all
 * calls, newest first, as a Flow. Both writes go through DatabaseWriteBlock, with type codes 0 and
 * 23, which Room runs inside a transaction.
 */
package app.chat.data;

import androidx.room.CoroutinesRoom;
import com.bratenor.messenger.data.entities.CallEntity;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import androidx.room.RoomDatabase;

public final class DaoRegistry implements CallDao {
    public final RoomDatabase database;

    public final MultiInsertAdapter insertAdapter;

    public final DeleteAdapter deleteForPeer;

    public DaoRegistry(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new MultiInsertAdapter(this, database, 0);
        this.deleteForPeer = new DeleteAdapter(this, database, 0);
    }

    public final Object insertCall(CallEntity call, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(0, this, call), continuation);
    }

    public final Object deleteForPeer(String peerAddress, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(23, this, peerAddress), continuation);
    }

    public final Flow observeCalls() {
        // Room re-runs this query each time the calls table changes and emits a fresh list ordered
        // by startedAt descending.
        return CoroutinesRoom.createFlow(database, false, new String[]{"calls"}, new RowListQuery(database, Queries.bind("SELECT * FROM calls ORDER BY startedAt DESC"), 0));
    }
}
