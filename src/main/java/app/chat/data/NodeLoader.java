/*
 * Runs one prepared Room query against the owner's database and turns the cursor rows into
 * KnownNodeEntity objects or two-column TurnNodeRow values, with the integer kind fixed at
 * construction choosing the path. call() sends kinds 1 and 2 to readNode, which builds at most one
 * entity from the first row, and every other kind to readNodes, which builds a list. Inside each
 * method a second switch on the same kind picks the branch. Each KnownNodeEntity branch looks up
 * fifteen columns by name once and then reads every row through those indices. Each branch closes
 * its cursor and then releases the query in a finally block, so the query is given up after a
 * single run whether reading returns or throws.
 */
package app.chat.data;

import android.database.Cursor;

import com.bratenor.messenger.data.entities.KnownNodeEntity;
import columns.ColumnUtil;
import app.dao.ComposeHelpersKt;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Raw Callable: call() returns an ArrayList for some kinds and a KnownNodeEntity, or null, for
 * others, so a caller must cast the result according to the kind it passed to the constructor.
 */
public final class NodeLoader implements Callable {
    // Selects which node query variant this callable runs.
    public final int kind;
    /**
     * Source of the database: its database field is cast to RoomDatabase each time a branch opens
     * a cursor.
     */
    public final DatabaseOwner db;
    /**
     * Prepared query whose bound SQL decides which rows come back; every branch of both read
     * methods releases it after the cursor closes, so one instance serves one run.
     */
    public final RoomSQLiteQuery query;

    /**
     * Stores the three arguments unchecked; the int becomes kind, which call() and both read
     * methods switch on.
     */
    public NodeLoader(DatabaseOwner databaseOwner, RoomSQLiteQuery sqlQuery, int i) {
        this.kind = i;
        this.db = databaseOwner;
        this.query = sqlQuery;
    }

    /**
     * Returns one element per cursor row in cursor order, and an empty list when the query yields
     * no rows. Kind 3 builds TurnNodeRow values; kind 0 and any other kind that is not 3 take the
     * KnownNodeEntity mapping, which is the same in both of those branches. The switch lists
     * default before case 3, but Java matches case labels by value regardless of their order, so
     * kind 3 never falls into the default branch.
     */
    public final ArrayList readNodes() {
        int i = this.kind;
        DatabaseOwner databaseOwner = this.db;
        RoomSQLiteQuery sqlQuery = this.query;
        switch (i) {
            case 0:
                // The cursor is opened before the try, so the finally block below covers only the
                // reads made once the cursor exists.
                Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor((RoomDatabase) databaseOwner.database, sqlQuery);
                try {
                    // Positions are resolved by column name once, ahead of the loop, so the SELECT
                    // may list these fifteen columns in any order, and each per-row read below
                    // reuses the cached index instead of searching again.
                    int columnIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "nodeId");
                    int columnIndex2 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "url");
                    int columnIndex3 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "pubkeyB64");
                    int columnIndex4 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "status");
                    int columnIndex5 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "lastSeenFromServer");
                    int columnIndex6 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "lastSuccessfulConnection");
                    int columnIndex7 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "lastAttempt");
                    int columnIndex8 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "realityPubkey");
                    int columnIndex9 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "realitySni");
                    int columnIndex10 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "realityShortId");
                    int columnIndex11 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "realityEndpoint");
                    int columnIndex12 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "transports");
                    int columnIndex13 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "operatorAddress");
                    int columnIndex14 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "turnUris");
                    int columnIndex15 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "sourceTier");
                    // Capacity comes from getCount(), the total number of rows, so the list never
                    // has to grow while rows are added; zero rows gives an empty list.
                    ArrayList arrayList = new ArrayList(queryDatabaseCursor.getCount());
                    // A fresh cursor sits before the first row, so the first moveToNext lands on
                    // row 0 and the loop stops once it returns false after the last row.
                    while (queryDatabaseCursor.moveToNext()) {
                        // Text columns are tested with isNull first, so a SQL NULL becomes a Java
                        // null instead of being passed through getString.
                        String string = queryDatabaseCursor.isNull(columnIndex) ? null : queryDatabaseCursor.getString(columnIndex);
                        String string2 = queryDatabaseCursor.isNull(columnIndex2) ? null : queryDatabaseCursor.getString(columnIndex2);
                        String string3 = queryDatabaseCursor.isNull(columnIndex3) ? null : queryDatabaseCursor.getString(columnIndex3);
                        String string4 = queryDatabaseCursor.isNull(columnIndex4) ? null : queryDatabaseCursor.getString(columnIndex4);
                        // These three long columns, and the transports and sourceTier ints below,
                        // are read without an isNull check, unlike the text columns around them.
                        long j = queryDatabaseCursor.getLong(columnIndex5);
                        long j2 = queryDatabaseCursor.getLong(columnIndex6);
                        long j3 = queryDatabaseCursor.getLong(columnIndex7);
                        String string5 = queryDatabaseCursor.isNull(columnIndex8) ? null : queryDatabaseCursor.getString(columnIndex8);
                        String string6 = queryDatabaseCursor.isNull(columnIndex9) ? null : queryDatabaseCursor.getString(columnIndex9);
                        String string7 = queryDatabaseCursor.isNull(columnIndex10) ? null : queryDatabaseCursor.getString(columnIndex10);
                        String string8 = queryDatabaseCursor.isNull(columnIndex11) ? null : queryDatabaseCursor.getString(columnIndex11);
                        int i2 = queryDatabaseCursor.getInt(columnIndex12);
                        String string9 = queryDatabaseCursor.isNull(columnIndex13) ? null : queryDatabaseCursor.getString(columnIndex13);
                        String string10 = queryDatabaseCursor.isNull(columnIndex14) ? null : queryDatabaseCursor.getString(columnIndex14);
                        int i3 = queryDatabaseCursor.getInt(columnIndex15);
                        // The fifteen constructor arguments follow the lookup order above: four
                        // strings, three longs, four strings, an int, two strings, an int; adding
                        // or moving a column means changing both the lookups and this call
                        // together.
                        KnownNodeEntity knownNodeEntity = new KnownNodeEntity(string, string2, string3, string4, j, j2, j3, string5, string6, string7, string8, i2, string9, string10, i3);
                        arrayList.add(knownNodeEntity);
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed before the query is released, on a normal return and on
                    // an exception alike.
                    queryDatabaseCursor.close();
                    sqlQuery.release();
                }
            default:
                // Same mapping as case 0; this branch also serves kinds 1 and 2 whenever readNodes
                // is called directly rather than through call(), and any other kind except 0 and
                // 3.
                Cursor queryDatabaseCursor2 = ComposeHelpersKt.queryDatabaseCursor((RoomDatabase) databaseOwner.database, sqlQuery);
                try {
                    int columnIndex16 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "nodeId");
                    int columnIndex17 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "url");
                    int columnIndex18 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "pubkeyB64");
                    int columnIndex19 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "status");
                    int columnIndex20 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "lastSeenFromServer");
                    int columnIndex21 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "lastSuccessfulConnection");
                    int columnIndex22 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "lastAttempt");
                    int columnIndex23 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "realityPubkey");
                    int columnIndex24 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "realitySni");
                    int columnIndex25 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "realityShortId");
                    int columnIndex26 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "realityEndpoint");
                    int columnIndex27 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "transports");
                    int columnIndex28 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "operatorAddress");
                    int columnIndex29 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "turnUris");
                    int columnIndex30 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "sourceTier");
                    // Presized from the row count exactly as in case 0.
                    ArrayList arrayList2 = new ArrayList(queryDatabaseCursor2.getCount());
                    while (queryDatabaseCursor2.moveToNext()) {
                        String string11 = queryDatabaseCursor2.isNull(columnIndex16) ? null : queryDatabaseCursor2.getString(columnIndex16);
                        String string12 = queryDatabaseCursor2.isNull(columnIndex17) ? null : queryDatabaseCursor2.getString(columnIndex17);
                        String string13 = queryDatabaseCursor2.isNull(columnIndex18) ? null : queryDatabaseCursor2.getString(columnIndex18);
                        String string14 = queryDatabaseCursor2.isNull(columnIndex19) ? null : queryDatabaseCursor2.getString(columnIndex19);
                        long j4 = queryDatabaseCursor2.getLong(columnIndex20);
                        long j5 = queryDatabaseCursor2.getLong(columnIndex21);
                        long j6 = queryDatabaseCursor2.getLong(columnIndex22);
                        String string15 = queryDatabaseCursor2.isNull(columnIndex23) ? null : queryDatabaseCursor2.getString(columnIndex23);
                        String string16 = queryDatabaseCursor2.isNull(columnIndex24) ? null : queryDatabaseCursor2.getString(columnIndex24);
                        String string17 = queryDatabaseCursor2.isNull(columnIndex25) ? null : queryDatabaseCursor2.getString(columnIndex25);
                        String string18 = queryDatabaseCursor2.isNull(columnIndex26) ? null : queryDatabaseCursor2.getString(columnIndex26);
                        int i4 = queryDatabaseCursor2.getInt(columnIndex27);
                        String string19 = queryDatabaseCursor2.isNull(columnIndex28) ? null : queryDatabaseCursor2.getString(columnIndex28);
                        String string20 = queryDatabaseCursor2.isNull(columnIndex29) ? null : queryDatabaseCursor2.getString(columnIndex29);
                        int i5 = queryDatabaseCursor2.getInt(columnIndex30);
                        KnownNodeEntity knownNodeEntity2 = new KnownNodeEntity(string11, string12, string13, string14, j4, j5, j6, string15, string16, string17, string18, i4, string19, string20, i5);
                        arrayList2.add(knownNodeEntity2);
                    }
                    return arrayList2;
                } finally {
                    queryDatabaseCursor2.close();
                    sqlQuery.release();
                }
            case 3:
                // Kind 3 reads by position, not by name: column 0 and column 1 of the SELECT
                // become the two TurnNodeRow arguments, so their order in the SQL decides which
                // value goes where.
                Cursor queryDatabaseCursor3 = ComposeHelpersKt.queryDatabaseCursor((RoomDatabase) databaseOwner.database, sqlQuery);
                try {
                    // Zero rows gives an empty list, just as in the entity branches.
                    ArrayList arrayList3 = new ArrayList(queryDatabaseCursor3.getCount());
                    while (queryDatabaseCursor3.moveToNext()) {
                        // Either of the two values becomes null when its column holds SQL NULL.
                        TurnNodeRow turnNodeRow = new TurnNodeRow(queryDatabaseCursor3.isNull(0) ? null : queryDatabaseCursor3.getString(0), queryDatabaseCursor3.isNull(1) ? null : queryDatabaseCursor3.getString(1));
                        arrayList3.add(turnNodeRow);
                    }
                    return arrayList3;
                } finally {
                    // Same close-then-release order as the other branches.
                    queryDatabaseCursor3.close();
                    sqlQuery.release();
                }
        }
    }

    /**
     * Returns the entity built from the first row, or null when the query returns no rows; any
     * further rows are ignored. Kind 1 and every other kind run the same mapping, so the switch
     * here only picks between two identical branches, and the result does not depend on which one
     * runs.
     */
    public final KnownNodeEntity readNode() {
        switch (this.kind) {
            case 1:
                DatabaseOwner databaseOwner = this.db;
                RoomSQLiteQuery sqlQuery = this.query;
                // Stays null unless moveToFirst finds a row, which is how an empty result turns
                // into a null return.
                KnownNodeEntity knownNodeEntity = null;
                Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor((RoomDatabase) databaseOwner.database, sqlQuery);
                try {
                    // Column indices are found by name, as in readNodes, so the same fifteen names
                    // must appear in this query's result.
                    int columnIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "nodeId");
                    int columnIndex2 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "url");
                    int columnIndex3 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "pubkeyB64");
                    int columnIndex4 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "status");
                    int columnIndex5 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "lastSeenFromServer");
                    int columnIndex6 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "lastSuccessfulConnection");
                    int columnIndex7 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "lastAttempt");
                    int columnIndex8 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "realityPubkey");
                    int columnIndex9 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "realitySni");
                    int columnIndex10 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "realityShortId");
                    int columnIndex11 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "realityEndpoint");
                    int columnIndex12 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "transports");
                    int columnIndex13 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "operatorAddress");
                    int columnIndex14 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "turnUris");
                    int columnIndex15 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "sourceTier");
                    // moveToFirst is false on an empty cursor; on a cursor with, say, three rows
                    // it stops on the first, and the other two are never read.
                    if (queryDatabaseCursor.moveToFirst()) {
                        // Arguments are in the same order as the lookups above, with isNull checks
                        // only on the string columns.
                        KnownNodeEntity knownNodeEntity2 = new KnownNodeEntity(queryDatabaseCursor.isNull(columnIndex) ? null : queryDatabaseCursor.getString(columnIndex), queryDatabaseCursor.isNull(columnIndex2) ? null : queryDatabaseCursor.getString(columnIndex2), queryDatabaseCursor.isNull(columnIndex3) ? null : queryDatabaseCursor.getString(columnIndex3), queryDatabaseCursor.isNull(columnIndex4) ? null : queryDatabaseCursor.getString(columnIndex4), queryDatabaseCursor.getLong(columnIndex5), queryDatabaseCursor.getLong(columnIndex6), queryDatabaseCursor.getLong(columnIndex7), queryDatabaseCursor.isNull(columnIndex8) ? null : queryDatabaseCursor.getString(columnIndex8), queryDatabaseCursor.isNull(columnIndex9) ? null : queryDatabaseCursor.getString(columnIndex9), queryDatabaseCursor.isNull(columnIndex10) ? null : queryDatabaseCursor.getString(columnIndex10), queryDatabaseCursor.isNull(columnIndex11) ? null : queryDatabaseCursor.getString(columnIndex11), queryDatabaseCursor.getInt(columnIndex12), queryDatabaseCursor.isNull(columnIndex13) ? null : queryDatabaseCursor.getString(columnIndex13), queryDatabaseCursor.isNull(columnIndex14) ? null : queryDatabaseCursor.getString(columnIndex14), queryDatabaseCursor.getInt(columnIndex15));
                        knownNodeEntity = knownNodeEntity2;
                    }
                    return knownNodeEntity;
                } finally {
                    queryDatabaseCursor.close();
                    // Released after closing, so running call() again on this instance would reuse
                    // a query that has already been released.
                    sqlQuery.release();
                }
            default:
                DatabaseOwner databaseOwner2 = this.db;
                RoomSQLiteQuery sqlQuery2 = this.query;
                KnownNodeEntity knownNodeEntity3 = null;
                // Identical to case 1; this is the branch kind 2 reaches through call().
                Cursor queryDatabaseCursor2 = ComposeHelpersKt.queryDatabaseCursor((RoomDatabase) databaseOwner2.database, sqlQuery2);
                try {
                    int columnIndex16 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "nodeId");
                    int columnIndex17 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "url");
                    int columnIndex18 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "pubkeyB64");
                    int columnIndex19 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "status");
                    int columnIndex20 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "lastSeenFromServer");
                    int columnIndex21 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "lastSuccessfulConnection");
                    int columnIndex22 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "lastAttempt");
                    int columnIndex23 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "realityPubkey");
                    int columnIndex24 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "realitySni");
                    int columnIndex25 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "realityShortId");
                    int columnIndex26 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "realityEndpoint");
                    int columnIndex27 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "transports");
                    int columnIndex28 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "operatorAddress");
                    int columnIndex29 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "turnUris");
                    int columnIndex30 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "sourceTier");
                    // Same first-row-only rule as case 1.
                    if (queryDatabaseCursor2.moveToFirst()) {
                        KnownNodeEntity knownNodeEntity4 = new KnownNodeEntity(queryDatabaseCursor2.isNull(columnIndex16) ? null : queryDatabaseCursor2.getString(columnIndex16), queryDatabaseCursor2.isNull(columnIndex17) ? null : queryDatabaseCursor2.getString(columnIndex17), queryDatabaseCursor2.isNull(columnIndex18) ? null : queryDatabaseCursor2.getString(columnIndex18), queryDatabaseCursor2.isNull(columnIndex19) ? null : queryDatabaseCursor2.getString(columnIndex19), queryDatabaseCursor2.getLong(columnIndex20), queryDatabaseCursor2.getLong(columnIndex21), queryDatabaseCursor2.getLong(columnIndex22), queryDatabaseCursor2.isNull(columnIndex23) ? null : queryDatabaseCursor2.getString(columnIndex23), queryDatabaseCursor2.isNull(columnIndex24) ? null : queryDatabaseCursor2.getString(columnIndex24), queryDatabaseCursor2.isNull(columnIndex25) ? null : queryDatabaseCursor2.getString(columnIndex25), queryDatabaseCursor2.isNull(columnIndex26) ? null : queryDatabaseCursor2.getString(columnIndex26), queryDatabaseCursor2.getInt(columnIndex27), queryDatabaseCursor2.isNull(columnIndex28) ? null : queryDatabaseCursor2.getString(columnIndex28), queryDatabaseCursor2.isNull(columnIndex29) ? null : queryDatabaseCursor2.getString(columnIndex29), queryDatabaseCursor2.getInt(columnIndex30));
                        knownNodeEntity3 = knownNodeEntity4;
                    }
                    return knownNodeEntity3;
                } finally {
                    queryDatabaseCursor2.close();
                    // Same close-then-release order as case 1.
                    sqlQuery2.release();
                }
        }
    }

    /**
     * Kind 1 fails the outer test and kind 2 fails the inner one, so both return readNode(); kind
     * 0, 3 or any other value passes both tests and returns readNodes(), for example kind 3
     * yielding a list of TurnNodeRow.
     */
    @Override
    public final Object call() {
        int i = this.kind;
        if (i != 1) {
            if (i != 2) {
                return readNodes();
            }
            return readNode();
        }
        return readNode();
    }
}
