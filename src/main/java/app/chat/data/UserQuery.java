/*
 * Runs one prepared Room query on the user DAO's database and turns the cursor rows into
 * UserEntity objects, with the integer kind fixed at construction choosing the path. call() sends
 * kinds 0 and 1 to readUser, which builds at most one entity from the first row, and every other
 * kind to readUsers, which builds a list. Every branch reads the same ten columns by name and maps
 * them the same way; the branches differ only in cleanup. Kind 0 in readUser and kinds 2 and 3 in
 * readUsers release the query right after reading, while the default branches only close the
 * cursor, and for kinds 1 and 4 finalize releases the query instead.
 */
package app.chat.data;

import android.database.Cursor;

import com.bratenor.messenger.data.entities.UserEntity;
import columns.ColumnUtil;
import app.dao.ComposeHelpersKt;
import androidx.room.RoomSQLiteQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Raw Callable: call() yields a UserEntity or null for kinds 0 and 1 and an ArrayList of
 * UserEntity for the rest, so callers cast according to the kind they constructed.
 */
public final class UserQuery implements Callable {
    // Selects which user query variant this callable runs.
    public final int kind;
    /**
     * DAO whose database field is passed straight to queryDatabaseCursor with no cast.
     */
    public final UserDaoImpl db;
    /**
     * Released right after reading for kinds 0, 2 and 3, and only in finalize for kinds 1 and 4.
     */
    public final RoomSQLiteQuery query;

    /**
     * Stores the arguments unchecked; the int becomes kind, the value call(), both read methods
     * and finalize switch on.
     */
    public UserQuery(UserDaoImpl userDaoImpl, RoomSQLiteQuery q, int i) {
        this.kind = i;
        this.db = userDaoImpl;
        this.query = q;
    }

    /**
     * Returns the entity from the first row, or null when no row matches; extra rows are ignored.
     * Case 0 releases the query after reading. The default branch, which kind 1 reaches through
     * call(), reads the same way but leaves the query held, so the same instance can run its query
     * again until finalize releases it.
     */
    public final UserEntity readUser() {
        // Shared by both branches and returned unchanged, as null, when moveToFirst finds no row.
        UserEntity userEntity = null;
        switch (this.kind) {
            case 0:
                UserDaoImpl userDaoImpl = this.db;
                RoomSQLiteQuery sqlQuery = this.query;
                // Opened before the try, so the finally block only covers reads made once the
                // cursor exists.
                Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor(userDaoImpl.database, sqlQuery);
                try {
                    // Ten columns are resolved by name once, so their position in the SELECT does
                    // not matter.
                    int columnIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "id");
                    int columnIndex2 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "username");
                    int columnIndex3 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "identityPublicKey");
                    int columnIndex4 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "bindingSig");
                    int columnIndex5 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "serverSignature");
                    int columnIndex6 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "knownKeyFingerprint");
                    int columnIndex7 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "keyVerifiedByUser");
                    int columnIndex8 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "avatarBytes");
                    int columnIndex9 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "localNickname");
                    int columnIndex10 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "isBot");
                    // False on an empty cursor, leaving userEntity null.
                    if (queryDatabaseCursor.moveToFirst()) {
                        String string = queryDatabaseCursor.isNull(columnIndex) ? null : queryDatabaseCursor.getString(columnIndex);
                        String string2 = queryDatabaseCursor.isNull(columnIndex2) ? null : queryDatabaseCursor.getString(columnIndex2);
                        String string3 = queryDatabaseCursor.isNull(columnIndex3) ? null : queryDatabaseCursor.getString(columnIndex3);
                        String string4 = queryDatabaseCursor.isNull(columnIndex4) ? null : queryDatabaseCursor.getString(columnIndex4);
                        String string5 = queryDatabaseCursor.isNull(columnIndex5) ? null : queryDatabaseCursor.getString(columnIndex5);
                        String string6 = queryDatabaseCursor.isNull(columnIndex6) ? null : queryDatabaseCursor.getString(columnIndex6);
                        // Stored integers become booleans through != 0: 0 gives false, while 1 or
                        // any other non-zero value, such as 2, gives true.
                        boolean z = queryDatabaseCursor.getInt(columnIndex7) != 0;
                        // avatarBytes is the only blob column; a SQL NULL stays null here and is
                        // not turned into an empty array.
                        byte[] blob = queryDatabaseCursor.isNull(columnIndex8) ? null : queryDatabaseCursor.getBlob(columnIndex8);
                        String string7 = queryDatabaseCursor.isNull(columnIndex9) ? null : queryDatabaseCursor.getString(columnIndex9);
                        boolean z2 = queryDatabaseCursor.getInt(columnIndex10) != 0;
                        // The ten arguments follow the lookup order: six strings, a boolean, a
                        // byte array, a string, a boolean.
                        UserEntity userEntity2 = new UserEntity(string, string2, string3, string4, string5, string6, z, blob, string7, z2);
                        userEntity = userEntity2;
                    }
                    return userEntity;
                } finally {
                    // Closed first, then the query is released, on return and on exception alike.
                    queryDatabaseCursor.close();
                    sqlQuery.release();
                }
            // Same mapping as case 0; only the cleanup differs.
            default:
                UserDaoImpl userDaoImpl2 = this.db;
                RoomSQLiteQuery sqlQuery2 = this.query;
                Cursor queryDatabaseCursor2 = ComposeHelpersKt.queryDatabaseCursor(userDaoImpl2.database, sqlQuery2);
                try {
                    int columnIndex11 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "id");
                    int columnIndex12 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "username");
                    int columnIndex13 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "identityPublicKey");
                    int columnIndex14 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "bindingSig");
                    int columnIndex15 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "serverSignature");
                    int columnIndex16 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "knownKeyFingerprint");
                    int columnIndex17 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "keyVerifiedByUser");
                    int columnIndex18 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "avatarBytes");
                    int columnIndex19 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "localNickname");
                    int columnIndex20 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "isBot");
                    // Same first-row-only rule as case 0.
                    if (queryDatabaseCursor2.moveToFirst()) {
                        String string8 = queryDatabaseCursor2.isNull(columnIndex11) ? null : queryDatabaseCursor2.getString(columnIndex11);
                        String string9 = queryDatabaseCursor2.isNull(columnIndex12) ? null : queryDatabaseCursor2.getString(columnIndex12);
                        String string10 = queryDatabaseCursor2.isNull(columnIndex13) ? null : queryDatabaseCursor2.getString(columnIndex13);
                        String string11 = queryDatabaseCursor2.isNull(columnIndex14) ? null : queryDatabaseCursor2.getString(columnIndex14);
                        String string12 = queryDatabaseCursor2.isNull(columnIndex15) ? null : queryDatabaseCursor2.getString(columnIndex15);
                        String string13 = queryDatabaseCursor2.isNull(columnIndex16) ? null : queryDatabaseCursor2.getString(columnIndex16);
                        boolean z3 = queryDatabaseCursor2.getInt(columnIndex17) != 0;
                        byte[] blob2 = queryDatabaseCursor2.isNull(columnIndex18) ? null : queryDatabaseCursor2.getBlob(columnIndex18);
                        String string14 = queryDatabaseCursor2.isNull(columnIndex19) ? null : queryDatabaseCursor2.getString(columnIndex19);
                        boolean z4 = queryDatabaseCursor2.getInt(columnIndex20) != 0;
                        UserEntity userEntity3 = new UserEntity(string8, string9, string10, string11, string12, string13, z3, blob2, string14, z4);
                        userEntity = userEntity3;
                    }
                    return userEntity;
                } finally {
                    // Only the cursor is closed here; the query stays available, and for kind 1
                    // finalize is what releases it.
                    queryDatabaseCursor2.close();
                }
        }
    }

    /**
     * Returns one UserEntity per row in cursor order, or an empty list when there are no rows.
     * Cases 2 and 3 release the query after reading. The default branch, which through call()
     * serves kind 4 and any kind other than 0 to 3, only closes the cursor.
     */
    public final ArrayList readUsers() {
        int i = this.kind;
        UserDaoImpl userDaoImpl = this.db;
        RoomSQLiteQuery sqlQuery = this.query;
        switch (i) {
            case 2:
                Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor(userDaoImpl.database, sqlQuery);
                try {
                    int columnIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "id");
                    int columnIndex2 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "username");
                    int columnIndex3 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "identityPublicKey");
                    int columnIndex4 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "bindingSig");
                    int columnIndex5 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "serverSignature");
                    int columnIndex6 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "knownKeyFingerprint");
                    int columnIndex7 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "keyVerifiedByUser");
                    int columnIndex8 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "avatarBytes");
                    int columnIndex9 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "localNickname");
                    int columnIndex10 = ColumnUtil.getColumnIndex(queryDatabaseCursor, "isBot");
                    // Capacity comes from the full row count, so the list does not grow while rows
                    // are added.
                    ArrayList arrayList = new ArrayList(queryDatabaseCursor.getCount());
                    // Starts before the first row and stops after the last, so every row is
                    // visited once.
                    while (queryDatabaseCursor.moveToNext()) {
                        String string = queryDatabaseCursor.isNull(columnIndex) ? null : queryDatabaseCursor.getString(columnIndex);
                        String string2 = queryDatabaseCursor.isNull(columnIndex2) ? null : queryDatabaseCursor.getString(columnIndex2);
                        // The remaining eight values are read inline in argument order, with the
                        // same isNull and != 0 rules as readUser, so this argument list and the
                        // lookups above must change together.
                        arrayList.add(new UserEntity(string, string2, queryDatabaseCursor.isNull(columnIndex3) ? null : queryDatabaseCursor.getString(columnIndex3), queryDatabaseCursor.isNull(columnIndex4) ? null : queryDatabaseCursor.getString(columnIndex4), queryDatabaseCursor.isNull(columnIndex5) ? null : queryDatabaseCursor.getString(columnIndex5), queryDatabaseCursor.isNull(columnIndex6) ? null : queryDatabaseCursor.getString(columnIndex6), queryDatabaseCursor.getInt(columnIndex7) != 0, queryDatabaseCursor.isNull(columnIndex8) ? null : queryDatabaseCursor.getBlob(columnIndex8), queryDatabaseCursor.isNull(columnIndex9) ? null : queryDatabaseCursor.getString(columnIndex9), queryDatabaseCursor.getInt(columnIndex10) != 0));
                    }
                    return arrayList;
                } finally {
                    queryDatabaseCursor.close();
                    // Released only after the cursor is closed.
                    sqlQuery.release();
                }
            // Same mapping and cleanup as case 2.
            case 3:
                Cursor queryDatabaseCursor2 = ComposeHelpersKt.queryDatabaseCursor(userDaoImpl.database, sqlQuery);
                try {
                    int columnIndex11 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "id");
                    int columnIndex12 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "username");
                    int columnIndex13 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "identityPublicKey");
                    int columnIndex14 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "bindingSig");
                    int columnIndex15 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "serverSignature");
                    int columnIndex16 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "knownKeyFingerprint");
                    int columnIndex17 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "keyVerifiedByUser");
                    int columnIndex18 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "avatarBytes");
                    int columnIndex19 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "localNickname");
                    int columnIndex20 = ColumnUtil.getColumnIndex(queryDatabaseCursor2, "isBot");
                    ArrayList arrayList2 = new ArrayList(queryDatabaseCursor2.getCount());
                    while (queryDatabaseCursor2.moveToNext()) {
                        String string3 = queryDatabaseCursor2.isNull(columnIndex11) ? null : queryDatabaseCursor2.getString(columnIndex11);
                        String string4 = queryDatabaseCursor2.isNull(columnIndex12) ? null : queryDatabaseCursor2.getString(columnIndex12);
                        arrayList2.add(new UserEntity(string3, string4, queryDatabaseCursor2.isNull(columnIndex13) ? null : queryDatabaseCursor2.getString(columnIndex13), queryDatabaseCursor2.isNull(columnIndex14) ? null : queryDatabaseCursor2.getString(columnIndex14), queryDatabaseCursor2.isNull(columnIndex15) ? null : queryDatabaseCursor2.getString(columnIndex15), queryDatabaseCursor2.isNull(columnIndex16) ? null : queryDatabaseCursor2.getString(columnIndex16), queryDatabaseCursor2.getInt(columnIndex17) != 0, queryDatabaseCursor2.isNull(columnIndex18) ? null : queryDatabaseCursor2.getBlob(columnIndex18), queryDatabaseCursor2.isNull(columnIndex19) ? null : queryDatabaseCursor2.getString(columnIndex19), queryDatabaseCursor2.getInt(columnIndex20) != 0));
                    }
                    return arrayList2;
                } finally {
                    queryDatabaseCursor2.close();
                    sqlQuery.release();
                }
            default:
                // Same mapping as cases 2 and 3 but without releasing the query.
                Cursor queryDatabaseCursor3 = ComposeHelpersKt.queryDatabaseCursor(userDaoImpl.database, sqlQuery);
                try {
                    int columnIndex21 = ColumnUtil.getColumnIndex(queryDatabaseCursor3, "id");
                    int columnIndex22 = ColumnUtil.getColumnIndex(queryDatabaseCursor3, "username");
                    int columnIndex23 = ColumnUtil.getColumnIndex(queryDatabaseCursor3, "identityPublicKey");
                    int columnIndex24 = ColumnUtil.getColumnIndex(queryDatabaseCursor3, "bindingSig");
                    int columnIndex25 = ColumnUtil.getColumnIndex(queryDatabaseCursor3, "serverSignature");
                    int columnIndex26 = ColumnUtil.getColumnIndex(queryDatabaseCursor3, "knownKeyFingerprint");
                    int columnIndex27 = ColumnUtil.getColumnIndex(queryDatabaseCursor3, "keyVerifiedByUser");
                    int columnIndex28 = ColumnUtil.getColumnIndex(queryDatabaseCursor3, "avatarBytes");
                    int columnIndex29 = ColumnUtil.getColumnIndex(queryDatabaseCursor3, "localNickname");
                    int columnIndex30 = ColumnUtil.getColumnIndex(queryDatabaseCursor3, "isBot");
                    ArrayList arrayList3 = new ArrayList(queryDatabaseCursor3.getCount());
                    while (queryDatabaseCursor3.moveToNext()) {
                        String string5 = queryDatabaseCursor3.isNull(columnIndex21) ? null : queryDatabaseCursor3.getString(columnIndex21);
                        String string6 = queryDatabaseCursor3.isNull(columnIndex22) ? null : queryDatabaseCursor3.getString(columnIndex22);
                        arrayList3.add(new UserEntity(string5, string6, queryDatabaseCursor3.isNull(columnIndex23) ? null : queryDatabaseCursor3.getString(columnIndex23), queryDatabaseCursor3.isNull(columnIndex24) ? null : queryDatabaseCursor3.getString(columnIndex24), queryDatabaseCursor3.isNull(columnIndex25) ? null : queryDatabaseCursor3.getString(columnIndex25), queryDatabaseCursor3.isNull(columnIndex26) ? null : queryDatabaseCursor3.getString(columnIndex26), queryDatabaseCursor3.getInt(columnIndex27) != 0, queryDatabaseCursor3.isNull(columnIndex28) ? null : queryDatabaseCursor3.getBlob(columnIndex28), queryDatabaseCursor3.isNull(columnIndex29) ? null : queryDatabaseCursor3.getString(columnIndex29), queryDatabaseCursor3.getInt(columnIndex30) != 0));
                    }
                    return arrayList3;
                } finally {
                    // Only the cursor is closed; for kind 4 the query is released later in
                    // finalize.
                    queryDatabaseCursor3.close();
                }
        }
    }

    /**
     * Kind 0 fails the outer test and kind 1 fails the inner one, so both return readUser(); kind
     * 2, 3, 4 or any other value passes both tests and returns readUsers().
     */
    @Override
    public final Object call() {
        int i = this.kind;
        if (i != 0) {
            if (i != 1) {
                return readUsers();
            }
            return readUser();
        }
        return readUser();
    }

    // Variants 1 and 4 release their query here rather than after reading.
    @Override
    public final void finalize() throws Throwable {
        // The release runs only when the garbage collector finalizes this instance, so its timing
        // is not tied to call(); kinds 1 and 4 return after releasing without calling Object's
        // finalize, and every other kind goes straight to it.
        switch (this.kind) {
            case 1:
                this.query.release();
                return;
            case 4:
                this.query.release();
                return;
            default:
                super.finalize();
                return;
        }
    }
}
