/*
 * Reads and writes rows of the chat_meta table, keyed by peerAddress and holding the nullable
 * archivedAt, pinnedAt and mutedUntil columns. The suspend-style reads bind a RoomSQLiteQuery,
 * wrap it in a ChatMetaQuery and hand it to CoroutinesRoom.execute, while getChatMeta runs the
 * same lookup on the calling thread. Writes are wrapped as Callables (DatabaseWriteBlock or
 * UpdateChatMetaNullableLong) that Room runs with its transaction flag set. The three update
 * statements built in the constructor are shared objects that those Callables reach back into
 * through this instance's fields.
 */
package app.chat.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.bratenor.messenger.data.entities.ChatMetaEntity;
import columns.ColumnUtil;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class ChatMetaDaoImpl implements ChatMetaDao {
    public final RoomDatabase database;

    public final MultiInsertAdapter chatMetaUpsertAdapter;

    public final ChatMetaUpdateStatement archiveStatement;

    public final ChatMetaUpdateStatement pinStatement;

    public final ChatMetaUpdateStatement muteStatement;

    public ChatMetaDaoImpl(RoomDatabase database) {
        this.database = database;
        // The trailing 1 selects the chat_meta variant of the adapter class; DaoRegistry builds
        // the same class with 0.
        this.chatMetaUpsertAdapter = new MultiInsertAdapter(this, database, 1);
        // Modes 0, 1 and 2 pick the archivedAt, pinnedAt and mutedUntil UPDATE text in
        // ChatMetaUpdateStatement, and UpdateChatMetaNullableLong picks these same fields by the
        // same numbers, so the two numberings must stay in step.
        this.archiveStatement = new ChatMetaUpdateStatement(database, 0);
        this.pinStatement = new ChatMetaUpdateStatement(database, 1);
        this.muteStatement = new ChatMetaUpdateStatement(database, 2);
    }

    public Object findChatMeta(final String str, Continuation continuation) {
        final String lyfes = "SELECT * FROM chat_meta WHERE peerAddress = ?";
        final RoomSQLiteQuery queryObj = RoomSQLiteQuery.acquire(lyfes, 1);
        // A null address binds SQL NULL, and peerAddress = NULL is never true in SQLite, so the
        // lookup then finds no row.
        if (str == null) {
            queryObj.bindNull(1);
        } else {
            queryObj.bindString(1, str);
        }
        // Mode 0 makes ChatMetaQuery return the first row or null; ChatMetaQuery closes the cursor
        // and releases queryObj itself after reading.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new ChatMetaQuery(this, queryObj, 0), continuation);
    }

    public ChatMetaEntity getChatMeta(final String str) {
        final String lyfes = "SELECT * FROM chat_meta WHERE peerAddress = ?";
        final RoomSQLiteQuery zoo = RoomSQLiteQuery.acquire(lyfes, 1);
        if (str == null) {
            zoo.bindNull(1);
        } else {
            zoo.bindString(1, str);
        }
        // Room throws here when a suspending transaction is open, so this blocking read is only
        // for callers outside one.
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, zoo, false, null);
        try {
            int columnIndexOrThrow = ColumnUtil.getColumnIndex(query, "peerAddress");
            int columnIndexOrThrow2 = ColumnUtil.getColumnIndex(query, "archivedAt");
            int columnIndexOrThrow3 = ColumnUtil.getColumnIndex(query, "pinnedAt");
            int columnIndexOrThrow4 = ColumnUtil.getColumnIndex(query, "mutedUntil");
            ChatMetaEntity chatMetaEntity = null;
            // Only the first row is mapped; with no match chatMetaEntity stays null and null is
            // returned.
            if (query.moveToFirst()) {
                String str2 = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                Long l = null;
                Long valueOf = query.isNull(columnIndexOrThrow2) ? null : Long.valueOf(query.getLong(columnIndexOrThrow2));
                Long valueOf2 = query.isNull(columnIndexOrThrow3) ? null : Long.valueOf(query.getLong(columnIndexOrThrow3));
                if (!query.isNull(columnIndexOrThrow4)) {
                    l = Long.valueOf(query.getLong(columnIndexOrThrow4));
                }
                chatMetaEntity = new ChatMetaEntity(str2, valueOf, valueOf2, l);
            }
            return chatMetaEntity;
        } finally {
            // Closing and releasing in finally returns the pooled query even when a column lookup
            // throws.
            query.close();
            zoo.release();
        }
    }

    public Object observeAllChatMeta(Continuation continuation) {
        // Mode 1 makes ChatMetaQuery collect every row into a list, which is empty when the table
        // is.
        return CoroutinesRoom.execute(database, false, new CancellationSignal(), new ChatMetaQuery(this, Queries.bind("SELECT * FROM chat_meta"), 1), continuation);
    }

    public Object upsert(ChatMetaEntity meta, Continuation continuation) {
        // The true flag has Room run the block in a transaction; type code 1 selects the chat_meta
        // branch of DatabaseWriteBlock.
        return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(1, this, meta), continuation);
    }

    public Object upsertChatMeta(ChatMetaEntity meta, Continuation continuation) {
        return upsert(meta, continuation);
    }

    public Object upsertAll(java.util.List metas, Continuation continuation) {
        // Uses the same type code 1 as upsert, with the whole list passed in place of one entity.
        return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(1, this, metas), continuation);
    }

    public Object setArchivedAt(String peerAddress, Long archivedAt, Continuation continuation) {
        // Each setter passes its column's mode (0 archive, 1 pin, 2 mute); a null value binds NULL
        // and so clears that column for the peer.
        return CoroutinesRoom.execute(database, true, new UpdateChatMetaNullableLong(this, archivedAt, peerAddress, 0), continuation);
    }

    public Object setPinnedAt(String peerAddress, Long pinnedAt, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new UpdateChatMetaNullableLong(this, pinnedAt, peerAddress, 1), continuation);
    }

    public Object setMutedUntil(String peerAddress, Long mutedUntil, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new UpdateChatMetaNullableLong(this, mutedUntil, peerAddress, 2), continuation);
    }
}
