/*
 * Reads pinned messages for ChatDatabase. Kind 0 maps every row to a PinnedMessageEntity list, and
 * any other kind reads a single integer. Kind 0 serves a Flow that calls it again after table
 * changes, so its query stays bound between runs and is released in finalize. Other kinds release
 * the query right after their single run.
 */
package app.chat.data;

import android.database.Cursor;

import columns.ColumnUtil;
import app.dao.ComposeHelpersKt;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class PinnedMessageQuery implements Callable {
    public final int kind;
    public final ChatDatabase database;
    public final RoomSQLiteQuery statement;

    public PinnedMessageQuery(ChatDatabase database, RoomSQLiteQuery statement, int kind) {
        this.kind = kind;
        this.database = database;
        this.statement = statement;
    }

    @Override
    public final Object call() {
        int kind = this.kind;
        Integer n = null;
        RoomSQLiteQuery statement = this.statement;
        ChatDatabase db = this.database;
        switch (kind) {
            case 0:
                {
                    Cursor cursor = ComposeHelpersKt.queryDatabaseCursor(db.database, statement);
                    ArrayList result;
                    try {
                        // Columns are looked up by name, so the mapping does not depend on the
                        // column order of SELECT *.
                        int peerIdx = ColumnUtil.getColumnIndex(cursor, "peerAddress");
                        int msgIdx = ColumnUtil.getColumnIndex(cursor, "messageId");
                        int atIdx = ColumnUtil.getColumnIndex(cursor, "pinnedAt");
                        // getCount sizes the list up front, so it never has to grow while rows are
                        // added.
                        ArrayList tmpList = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            String peer = cursor.isNull(peerIdx) ? null : cursor.getString(peerIdx);
                            String msg = cursor.isNull(msgIdx) ? null : cursor.getString(msgIdx);
                            long at = cursor.getLong(atIdx);
                            // The constructor receives peer, message, time in that order, and null
                            // strings from NULL columns are passed as they are.
                            tmpList.add(new PinnedMessageEntity(peer, msg, at));
                        }
                        result = tmpList;
                    } finally {
                        // Only the cursor is closed here; the query is kept for the flow's next
                        // rerun.
                        cursor.close();
                    }
                    return result;
                }
            default: {
                Cursor cursor = ComposeHelpersKt.queryDatabaseCursor(db.database, statement);
                try {
                    // An empty result or a NULL first column leaves n null. Otherwise a count of
                    // 3, for example, comes back as Integer 3.
                    if (cursor.moveToFirst() && !cursor.isNull(0)) {
                        n = Integer.valueOf(cursor.getInt(0));
                    }
                } finally {
                    cursor.close();
                    statement.release();
                }
                return n;
            }
        }
    }

    @Override
    public final void finalize() throws Throwable {
        switch (this.kind) {
            case 0:
                // Kind 0 releases the query and returns without calling super.finalize; other
                // kinds only call super.finalize.
                this.statement.release();
                return;
        }
        super.finalize();
    }
}
