/*
 * Maps the rows of one prepared query to CallEntity or ScheduledMessageEntity objects each time
 * call runs, opening and closing a fresh cursor per call over the same bound query.
 */
package app.chat.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import app.dao.ComposeHelpersKt;
import columns.ColumnUtil;
import com.bratenor.messenger.data.entities.CallEntity;
import com.bratenor.messenger.data.entities.ScheduledMessageEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Reads call rows (kind 0) or scheduled messages (kind 1). The query stays open across calls, so
 * an observing flow can run it again, and is released in finalize.
 */
public final class RowListQuery implements Callable<Object> {
    public final RoomDatabase database;
    public final RoomSQLiteQuery query;
    public final int kind;

    public RowListQuery(RoomDatabase database, RoomSQLiteQuery query, int kind) {
        this.database = database;
        this.query = query;
        this.kind = kind;
    }

    @Override
    public final Object call() {
        Cursor cursor = ComposeHelpersKt.queryDatabaseCursor(database, query);
        try {
            // getCount only presizes the list; moveToNext decides how many rows are added. No rows
            // gives an empty list, not null.
            ArrayList list = new ArrayList(cursor.getCount());
            // id and peerAddress are resolved for both kinds; the other columns are resolved only
            // in the branch that uses them.
            int id = ColumnUtil.getColumnIndex(cursor, "id");
            int peer = ColumnUtil.getColumnIndex(cursor, "peerAddress");
            // Only 0 means calls; any other kind, not just 1, takes the scheduled-message branch.
            if (kind == 0) {
                int direction = ColumnUtil.getColumnIndex(cursor, "direction");
                int media = ColumnUtil.getColumnIndex(cursor, "media");
                int startedAt = ColumnUtil.getColumnIndex(cursor, "startedAt");
                int durationSec = ColumnUtil.getColumnIndex(cursor, "durationSec");
                int result = ColumnUtil.getColumnIndex(cursor, "result");
                while (cursor.moveToNext()) {
                    // Argument order is id, peerAddress, direction, media, startedAt, durationSec,
                    // result. getString values are passed without an isNull check.
                    list.add(new CallEntity(cursor.getString(id), cursor.getString(peer), cursor.getString(direction), cursor.getString(media), cursor.getLong(startedAt), cursor.getLong(durationSec), cursor.getString(result)));
                }
            } else {
                int plaintext = ColumnUtil.getColumnIndex(cursor, "plaintext");
                int scheduledAt = ColumnUtil.getColumnIndex(cursor, "scheduledAt");
                int createdAt = ColumnUtil.getColumnIndex(cursor, "createdAt");
                while (cursor.moveToNext()) {
                    list.add(new ScheduledMessageEntity(cursor.getString(id), cursor.getString(peer), cursor.getString(plaintext), cursor.getLong(scheduledAt), cursor.getLong(createdAt)));
                }
            }
            return list;
        } finally {
            cursor.close();
        }
    }

    @Override
    protected final void finalize() throws Throwable {
        // This runs only when the garbage collector finalizes the object, at no set time, so the
        // query stays acquired until then.
        query.release();
        super.finalize();
    }
}
