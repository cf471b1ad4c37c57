/*
 * Runs a bound Room query against the DAO's database and turns the cursor into an ArrayList, with
 * kind picking how rows are mapped. Kinds 0 and 1 read four columns per row into FolderEntity
 * objects. Kind 2 and every higher kind read only the first column as a nullable String. call()
 * delegates to query() for every kind, and the cursor is closed in a finally block whether mapping
 * succeeds or throws.
 */
package app.chat.data;

import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.dao.ComposeHelpersKt;
import com.bratenor.messenger.data.entities.FolderEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class FolderQueryTask implements Callable {
    /**
     * Fixed at construction; it selects both the row mapping in query() and whether the query is
     * released after a run.
     */
    public final int kind;
    public final FolderDao_Impl dao;
    /**
     * For kinds other than 0, query() releases this query on every run, so only the first run of
     * such a task uses a query it still holds.
     */
    public final RoomSQLiteQuery query;

    public FolderQueryTask(FolderDao_Impl dao, RoomSQLiteQuery query, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.query = query;
    }

    /**
     * Returns an empty list, never null, when nothing matches; the list's initial capacity is
     * preset to the cursor's row count.
     */
    public final ArrayList query() {
        int i = this.kind;
        RoomSQLiteQuery query = this.query;
        FolderDao_Impl dao = this.dao;
        switch (i) {
            case 0: {
                Cursor cursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, query);
                try {
                    // The four index values are computed once, before the loop, and reused for
                    // every row.
                    int idIndex = sg.d0_2.e(cursor, "id");
                    int nameIndex = sg.d0_2.e(cursor, "name");
                    int orderingIndex = sg.d0_2.e(cursor, "ordering");
                    int createdAtIndex = sg.d0_2.e(cursor, "createdAt");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // id and name stay null when their column is SQL NULL; ordering and
                        // createdAt are read with no null check.
                        String id = null;
                        if (!cursor.isNull(idIndex)) {
                            id = cursor.getString(idIndex);
                        }
                        String name = null;
                        if (!cursor.isNull(nameIndex)) {
                            name = cursor.getString(nameIndex);
                        }
                        int ordering = cursor.getInt(orderingIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        list.add(new FolderEntity(id, name, ordering, createdAt));
                    }
                    return list;
                } finally {
                    cursor.close();
                }
            }

            case 1: {
                Cursor cursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, query);
                try {
                    // Same row mapping as kind 0; only the cleanup in the finally block differs.
                    int idIndex = sg.d0_2.e(cursor, "id");
                    int nameIndex = sg.d0_2.e(cursor, "name");
                    int orderingIndex = sg.d0_2.e(cursor, "ordering");
                    int createdAtIndex = sg.d0_2.e(cursor, "createdAt");
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String id = null;
                        if (!cursor.isNull(idIndex)) {
                            id = cursor.getString(idIndex);
                        }
                        String name = null;
                        if (!cursor.isNull(nameIndex)) {
                            name = cursor.getString(nameIndex);
                        }
                        int ordering = cursor.getInt(orderingIndex);
                        long createdAt = cursor.getLong(createdAtIndex);
                        list.add(new FolderEntity(id, name, ordering, createdAt));
                    }
                    return list;
                } finally {
                    // The cursor is closed first, then query.release() runs. Both happen whether the
                    // loop returns or throws, and unlike kind 0 this happens on every call.
                    cursor.close();
                    query.release();
                }
            }

            case 2: {
                Cursor cursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, query);
                try {
                    // Only column 0 is read, so the query must put the wanted string column first.
                    // A NULL value is added as null rather than skipped: rows "a", NULL, "b" give
                    // [a, null, b].
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String value = null;
                        if (!cursor.isNull(0)) {
                            value = cursor.getString(0);
                        }
                        list.add(value);
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }

            default: {
                // Same mapping as kind 2; any kind not 0, 1 or 2 lands here, including negative
                // values.
                Cursor cursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, query);
                try {
                    ArrayList list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String value = null;
                        if (!cursor.isNull(0)) {
                            value = cursor.getString(0);
                        }
                        list.add(value);
                    }
                    return list;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }
    }

    @Override
    public final Object call() {
        // All four branches make the same call; the kind has already chosen the behaviour inside
        // query().
        switch (this.kind) {
            case 0: {
                return query();
            }
            case 1: {
                return query();
            }
            case 2: {
                return query();
            }
            default: {
                return query();
            }
        }
    }

    // Kind 0 does not release its query after a run; it is released here.
    @Override
    public final void finalize() throws Throwable {
        // finalize() runs only when the collector reclaims the task, at no fixed time. Kind 0
        // calls query.release() and skips super.finalize(); other kinds call only super.finalize().
        switch (this.kind) {
            case 0: {
                this.query.release();
                return;
            }
            default: {
                super.finalize();
                return;
            }
        }
    }

}
