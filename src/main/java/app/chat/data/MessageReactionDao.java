/*
 * Reaction storage over Room: each method builds a Callable and passes it to CoroutinesRoom, with
 * true marking writes that run in a transaction. observeReactions returns a Flow that reruns a
 * ReactionQuery whenever message_reactions changes, while observeAllReactions and getReaction each
 * run one query and finish. List deletes and inserts go through ReactionDeleteTask. Its variant
 * picks between a batched IN delete and a transactional insert through the adapter held in the dao
 * field.
 */
package app.chat.data;

import android.os.CancellationSignal;
import com.bratenor.messenger.data.entities.MessageReactionEntity;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.List;

public final class MessageReactionDao implements ReactionDao {
    public final RoomDatabase database;
    public final MultiInsertAdapter dao;
    public final ReactionDeleteStatement deleteStatement;

    public MessageReactionDao(RoomDatabase database) {
        this.database = database;
        // Variant 5 of the adapter is the one that ReactionDeleteTask calls insert on for bulk
        // inserts.
        this.dao = new MultiInsertAdapter(this, database, 5);
        this.deleteStatement = new ReactionDeleteStatement(database, 0);
        new ReactionDeleteStatement(database, 1);
    }

    public final Flow observeReactions(String messageId) {
        // The second argument of acquire is the placeholder count, here one for messageId.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM message_reactions WHERE messageId = ? ORDER BY reactedAt ASC", 1);
        // A null messageId binds NULL, and messageId = NULL matches no row, so the flow then emits
        // empty lists.
        if (messageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageId);
        }
        // Variant 2 keeps this query bound across reruns and releases it only in finalize.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"message_reactions"}, new ReactionQuery(this, query, 2));
    }

    public final Object deleteReactions(List list, Continuation continuation) {
        // Variant 0 builds an IN list sized to the list, so the whole list is removed by one
        // statement.
        return CoroutinesRoom.execute(this.database, true, new ReactionDeleteTask(this, list, 0), continuation);
    }

    public final Object observeAllReactions(Continuation continuation) {
        // Runs once rather than observing: variant 1 returns every reaction as a list and releases
        // the query afterwards.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ReactionQuery(this, Queries.bind("SELECT * FROM message_reactions"), 1), continuation);
    }

    public final Object getReaction(String messageId, String fromAddr, Continuation continuation) {
        // Variant 0 returns the emoji of the first matching row as a String, or null when nothing
        // matches or the column is NULL.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new ReactionQuery(this, Queries.bind("SELECT emoji FROM message_reactions WHERE messageId = ? AND fromAddr = ?", messageId, fromAddr), 0), continuation);
    }

    public final Object upsertReaction(MessageReactionEntity reaction, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new DatabaseWriteBlock(18, this, reaction), continuation);
    }

    public final Object insertReactions(List reactions, Continuation continuation) {
        // Variant 1 inserts the whole list inside one transaction, so a failure partway through
        // keeps none of the rows.
        return CoroutinesRoom.execute(this.database, true, new ReactionDeleteTask(this, reactions, 1), continuation);
    }

    public final Object removeReaction(String messageId, String fromAddr, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new StringWriteTask(3, this, messageId, fromAddr), continuation);
    }
}
