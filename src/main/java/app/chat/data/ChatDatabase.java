/*
 * Pinned-message storage over a Room database. Each method wraps a Callable and hands it to
 * CoroutinesRoom, which runs it inside a transaction when the boolean argument is true (the
 * writes) and outside one when it is false (the reads). getPinnedMessages returns a Flow that
 * reruns its PinnedMessageQuery whenever the pinned_messages table changes, while countPinned runs
 * one query and finishes. The write paths pass this object, along with their arguments, to
 * DatabaseWriteBlock or StringWriteTask.
 */
package app.chat.data;

import android.os.CancellationSignal;
import kotlinx.coroutines.flow.Flow;

import kotlin.coroutines.Continuation;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;

public final class ChatDatabase implements PinnedMessageDao {
    public final RoomDatabase database;
    public final MultiInsertAdapter groupDao;
    public final PinnedMessageSqlStatement groupInserter;
    public final PinnedMessageSqlStatement memberInserter;

    public ChatDatabase(RoomDatabase database) {
        this.database = database;
        this.groupDao = new MultiInsertAdapter(this, database, 4);
        this.groupInserter = new PinnedMessageSqlStatement(database, 0);
        this.memberInserter = new PinnedMessageSqlStatement(database, 1);
    }

    /**
     * Passing true makes CoroutinesRoom run the block inside a transaction, so a block that throws
     * has its changes rolled back.
     */
    public final Object unpinMessage(String key, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DatabaseWriteBlock(17, this, key), continuation);
    }

    /**
     * Kind 0 makes PinnedMessageQuery map each row to an entity, newest pinnedAt first. The query
     * it holds is released only when that callable is finalized, because the flow reruns it after
     * every table change.
     */
    public final Flow getPinnedMessages(String peerAddress) {
        return CoroutinesRoom.createFlow(database, false, new String[]{"pinned_messages"}, new PinnedMessageQuery(this, Queries.bind("SELECT * FROM pinned_messages WHERE peerAddress = ? ORDER BY pinnedAt DESC", peerAddress), 0));
    }

    /**
     * Kind 1 reads the first column of the first row and releases the query after this single run.
     */
    public final Object countPinned(String peerAddress, Continuation continuation) {
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new PinnedMessageQuery(this, Queries.bind("SELECT COUNT(*) FROM pinned_messages WHERE peerAddress = ?", peerAddress), 1), continuation);
    }

    public final Object pin(PinnedMessageEntity pinned, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(16, this, pinned), continuation);
    }

    public final Object unpin(String peerAddress, String messageId, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new StringWriteTask(2, this, peerAddress, messageId), continuation);
    }
}
