/*
 * Query callable for MessageReactionDao with three behaviours chosen by variant: 0 reads one emoji
 * string, 1 reads all rows once, and 2 reads rows for a Flow that calls it again after each table
 * change. Variants 1 and 2 share queryReactions. Its two branches map rows to
 * MessageReactionEntity the same way but differ in who releases the query. Variant 1 releases it
 * after one run, while variant 2 keeps it bound and releases it in finalize.
 */
package app.chat.data;

import android.database.Cursor;

import com.bratenor.messenger.data.entities.MessageReactionEntity;
import columns.ColumnUtil;
import app.dao.ComposeHelpersKt;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ReactionQuery implements Callable {
    public final int variant;
    public final MessageReactionDao dao;
    public final RoomSQLiteQuery statement;

    public ReactionQuery(MessageReactionDao messageReactionDao, RoomSQLiteQuery statement, int variant) {
        this.variant = variant;
        this.dao = messageReactionDao;
        this.statement = statement;
    }

    /**
     * Variant 1 takes the first branch. Every other value takes default, which is how call reaches
     * it for variant 2.
     */
    public final ArrayList queryReactions() {
        int i = this.variant;
        RoomSQLiteQuery sqlQuery = this.statement;
        MessageReactionDao messageReactionDao = this.dao;
        switch (i) {
            case 1: {
                Cursor cursor = ComposeHelpersKt.queryDatabaseCursor(messageReactionDao.database, sqlQuery);
                try {
                    // Columns are found by name, so the order of columns in SELECT * does not
                    // matter.
                    int messageIdIndex = ColumnUtil.getColumnIndex(cursor, "messageId");
                    int fromAddrIndex = ColumnUtil.getColumnIndex(cursor, "fromAddr");
                    int emojiIndex = ColumnUtil.getColumnIndex(cursor, "emoji");
                    int reactedAtIndex = ColumnUtil.getColumnIndex(cursor, "reactedAt");
                    ArrayList reactions = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Nullable text columns map to null instead of going through getString.
                        String messageId = cursor.isNull(messageIdIndex) ? null : cursor.getString(messageIdIndex);
                        String fromAddr = cursor.isNull(fromAddrIndex) ? null : cursor.getString(fromAddrIndex);
                        String emoji = cursor.isNull(emojiIndex) ? null : cursor.getString(emojiIndex);
                        long reactedAt = cursor.getLong(reactedAtIndex);
                        // The constructor order is messageId, fromAddr, emoji, reactedAt, matching
                        // the reads above.
                        reactions.add(new MessageReactionEntity(messageId, fromAddr, emoji, reactedAt));
                    }
                    return reactions;
                } finally {
                    cursor.close();
                    // Releasing here returns the one-shot query to Room, so this callable cannot
                    // be run again afterwards.
                    sqlQuery.release();
                }
            }
            default: {
                ArrayList reactions;
                Cursor cursor = ComposeHelpersKt.queryDatabaseCursor(messageReactionDao.database, sqlQuery);
                try {
                    int messageIdIndex = ColumnUtil.getColumnIndex(cursor, "messageId");
                    int fromAddrIndex = ColumnUtil.getColumnIndex(cursor, "fromAddr");
                    int emojiIndex = ColumnUtil.getColumnIndex(cursor, "emoji");
                    int reactedAtIndex = ColumnUtil.getColumnIndex(cursor, "reactedAt");
                    reactions = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String messageId = cursor.isNull(messageIdIndex) ? null : cursor.getString(messageIdIndex);
                        String fromAddr = cursor.isNull(fromAddrIndex) ? null : cursor.getString(fromAddrIndex);
                        String emoji = cursor.isNull(emojiIndex) ? null : cursor.getString(emojiIndex);
                        long reactedAt = cursor.getLong(reactedAtIndex);
                        reactions.add(new MessageReactionEntity(messageId, fromAddr, emoji, reactedAt));
                    }
                } finally {
                    // Only the cursor is closed, because the Flow calls again with the same bound
                    // query.
                    cursor.close();
                }
                return reactions;
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.variant;
        MessageReactionDao messageReactionDao = this.dao;
        RoomSQLiteQuery sqlQuery = this.statement;
        switch (i) {
            case 0:
                Cursor databaseCursor = ComposeHelpersKt.queryDatabaseCursor(messageReactionDao.database, sqlQuery);
                try {
                    // Null when no row matches or the emoji column is NULL; otherwise the first
                    // row's emoji, even when several rows match.
                    return (databaseCursor.moveToFirst() && !databaseCursor.isNull(0)) ? databaseCursor.getString(0) : null;
                } finally {
                    databaseCursor.close();
                    // Variant 0 runs once, so its query is released together with the cursor.
                    sqlQuery.release();
                }
            case 1:
                return queryReactions();
            default:
                return queryReactions();
        }
    }

    @Override // java.lang.Object
    public final void finalize() throws Throwable {
        switch (this.variant) {
            // Only the Flow variant releases its query here, and it skips super.finalize; variants
            // 0 and 1 have already released theirs after running.
            case 2:
                this.statement.release();
                return;
        }
        super.finalize();
    }
}
