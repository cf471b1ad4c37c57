package app.chat.data;

import coroutines.Continuation;
import flow.Flow;
import room.CoroutineRoom;
import room.Database;
import room.SqlQuery;

import java.util.List;

public final class MessageReactionDao {
    public final Database database;
    public final MultiInsertAdapter dao;
    public final ReactionDeleteStatement deleteStatement;

    public MessageReactionDao(Database database) {
        this.database = database;
        this.dao = new MultiInsertAdapter(this, database, 5);
        this.deleteStatement = new ReactionDeleteStatement(database, 0);
        new ReactionDeleteStatement(database, 1);
    }

    public final Flow observeReactions(String messageId) {
        // The argument count of 1 matches the single ? in the query.
        SqlQuery query = SqlQuery.acquire(1, "SELECT * FROM message_reactions WHERE messageId = ? ORDER BY reactedAt ASC");
        if (messageId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, messageId);
        }
        // Variant 2 keeps this bound query across repeated calls and releases it only in finalize.
        // message_reactions is the table passed alongside it.
        return CoroutineRoom.createFlow(this.database, new String[]{"message_reactions"}, new ReactionQuery(this, query, 2));
    }

    public final Object deleteReactions(List list, Continuation continuation) {
        // Variant 0 deletes every reaction whose messageId is in the list, inside one transaction.
        return CoroutineRoom.execute(this.database, new ReactionDeleteTask(this, list, 0), continuation);
    }
}
