/*
 * Runs a chat_meta SELECT prepared by ChatMetaDaoImpl and maps cursor rows to ChatMetaEntity
 * objects, either the first row alone or every row as a list. The DAO hands in an already bound
 * RoomSQLiteQuery, and call() closes the cursor and releases that query in finally, so the query
 * is handed back to the pool after one call.
 */
package app.chat.data;

import android.database.Cursor;

import com.bratenor.messenger.data.entities.ChatMetaEntity;
import columns.ColumnUtil;
import androidx.room.util.DBUtil;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class ChatMetaQuery implements Callable<Object> {
    // 0 reads a single row, anything else reads all rows
    public final int switching_field;

    public final ChatMetaDaoImpl dao;

    public final RoomSQLiteQuery query;

    public ChatMetaQuery(ChatMetaDaoImpl chatMetaDaoImpl, RoomSQLiteQuery sqlQuery, int i) {
        this.switching_field = i;
        this.dao = chatMetaDaoImpl;
        this.query = sqlQuery;
    }

    @Override
    public final Object call() {
        switch (this.switching_field) {
            case 0: {
                Long mutedUntil = null;
                ChatMetaEntity chatMetaEntity = null;
                Cursor query = DBUtil.query(this.dao.database, this.query, false, null);
                try {
                    // Column indexes are looked up by name, so the mapping does not depend on the
                    // column order SELECT * returns.
                    int columnIndexOrThrow = ColumnUtil.getColumnIndex(query, "peerAddress");
                    int columnIndexOrThrow2 = ColumnUtil.getColumnIndex(query, "archivedAt");
                    int columnIndexOrThrow3 = ColumnUtil.getColumnIndex(query, "pinnedAt");
                    int columnIndexOrThrow4 = ColumnUtil.getColumnIndex(query, "mutedUntil");
                    // Only the first row is mapped; an empty result leaves chatMetaEntity null,
                    // which is what call() then returns.
                    if (query.moveToFirst()) {
                        String str4 = query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow);
                        Long l2 = query.isNull(columnIndexOrThrow2) ? null : Long.valueOf(query.getLong(columnIndexOrThrow2));
                        Long l = query.isNull(columnIndexOrThrow3) ? null : Long.valueOf(query.getLong(columnIndexOrThrow3));
                        if (!query.isNull(columnIndexOrThrow4)) {
                            // Autoboxing gives the same Long that Long.valueOf gives for the other
                            // columns.
                            mutedUntil = query.getLong(columnIndexOrThrow4);
                        }
                        chatMetaEntity = new ChatMetaEntity(str4, l2, l, mutedUntil);
                    }
                } finally {
                    query.close();
                    // Releasing in finally returns the pooled query even if mapping throws.
                    this.query.release();
                }
                return chatMetaEntity;
            }
            default: {
                Cursor query2 = DBUtil.query(this.dao.database, this.query, false, null);
                ArrayList arrayList;
                try {
                    int columnIndexOrThrow5 = ColumnUtil.getColumnIndex(query2, "peerAddress");
                    int columnIndexOrThrow6 = ColumnUtil.getColumnIndex(query2, "archivedAt");
                    int columnIndexOrThrow7 = ColumnUtil.getColumnIndex(query2, "pinnedAt");
                    int columnIndexOrThrow8 = ColumnUtil.getColumnIndex(query2, "mutedUntil");
                    // getCount sizes the list up front, e.g. 3 rows give capacity 3; moveToNext
                    // then starts before the first row and visits each row once.
                    arrayList = new ArrayList<>(query2.getCount());
                    while (query2.moveToNext()) {
                        String str5 = query2.isNull(columnIndexOrThrow5) ? null : query2.getString(columnIndexOrThrow5);
                        Long l6 = query2.isNull(columnIndexOrThrow6) ? null : Long.valueOf(query2.getLong(columnIndexOrThrow6));
                        Long l7 = query2.isNull(columnIndexOrThrow7) ? null : Long.valueOf(query2.getLong(columnIndexOrThrow7));
                        // Each NULL column stays null in the entity instead of becoming 0.
                        Long l8 = query2.isNull(columnIndexOrThrow8) ? null : Long.valueOf(query2.getLong(columnIndexOrThrow8));
                        arrayList.add(new ChatMetaEntity(str5, l6, l7, l8));
                    }
                } finally {
                    query2.close();
                    this.query.release();
                }
                return arrayList;
            }
        }
    }
}
