/*
 * Reads and writes the users table. Reads bind a RoomSQLiteQuery and hand it to a UserQuery with a
 * mode number (0 and 1 for single-id lookups, 3 for all users, 4 for the contacts order); Room
 * either runs it once through CoroutinesRoom.execute or re-runs it on each users change through
 * createFlow. getUserById is the blocking counterpart of the id lookup. Writes go through
 * DatabaseWriteBlock, UserWriteTask or StringWriteTask, which Room runs in a transaction, and
 * several methods simply forward to findUserById, observeContacts or deleteById.
 */
package app.chat.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.bratenor.messenger.data.entities.UserEntity;
import columns.ColumnUtil;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import kotlinx.coroutines.flow.Flow;

public final class UserDaoImpl implements UserDao {
    public final RoomDatabase database;

    public final UserInsertAdapter insertAdapter;

    public final UserInsertAdapter upsertAdapter;

    public final UserUpdateAdapter rowUpdateAdapter;

    public final UserUpdateAdapter updateAdapter;

    public final UserUpdateAdapter clearAdapter;

    public UserDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new UserInsertAdapter(database, 0);
        this.upsertAdapter = new UserInsertAdapter(database, 1);
        this.rowUpdateAdapter = new UserUpdateAdapter(database);
        new UserUpdateAdapter(database, 1);
        this.updateAdapter = new UserUpdateAdapter(database, 2);
        this.clearAdapter = new UserUpdateAdapter(database, 3);
    }

    public Object getAllUsers(final Continuation continuation) {
        final String lyfes = "SELECT * FROM users";
        // Zero bind arguments, since this SELECT has no placeholders.
        final RoomSQLiteQuery queryObj = RoomSQLiteQuery.acquire(lyfes, 0);
        CancellationSignal signal = new CancellationSignal();
        // Mode 3 is used only here, for the unfiltered user list.
        UserQuery userQuery = new UserQuery(this, queryObj, 3);
        return CoroutinesRoom.execute(database, false, signal, userQuery, continuation);
    }

    public Object findUserById(final String str, final Continuation continuation) {
        final String lyfes = "SELECT * FROM users WHERE id = ? LIMIT 1";
        // LIMIT 1 caps the result at one row.
        final RoomSQLiteQuery queryObj = RoomSQLiteQuery.acquire(lyfes, 1);
        if (str == null) {
            queryObj.bindNull(1);
        } else {
            queryObj.bindString(1, str);
        }
        CancellationSignal signal = new CancellationSignal();
        // Mode 0 serves this one-shot lookup, which findByAddress, getUser and getUserByAddress
        // all reach.
        UserQuery userQuery = new UserQuery(this, queryObj, 0);
        return CoroutinesRoom.execute(database, false, signal, userQuery, continuation);
    }

    public UserEntity getUserById(final String str) {
        final String lyfes = "SELECT * FROM users WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery zoo = RoomSQLiteQuery.acquire(lyfes, 1);
        boolean shared = true;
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
            int columnIndexOrThrow = ColumnUtil.getColumnIndex(query, "id");
            int columnIndexOrThrow2 = ColumnUtil.getColumnIndex(query, "username");
            int columnIndexOrThrow3 = ColumnUtil.getColumnIndex(query, "identityPublicKey");
            int columnIndexOrThrow4 = ColumnUtil.getColumnIndex(query, "bindingSig");
            int columnIndexOrThrow5 = ColumnUtil.getColumnIndex(query, "serverSignature");
            int columnIndexOrThrow6 = ColumnUtil.getColumnIndex(query, "knownKeyFingerprint");
            // keyVerifiedByUser and isBot are stored as integers: 0 maps to false and any other
            // value, e.g. 1 or 2, to true.
            int columnIndexOrThrow7 = ColumnUtil.getColumnIndex(query, "keyVerifiedByUser");
            int columnIndexOrThrow8 = ColumnUtil.getColumnIndex(query, "avatarBytes");
            int columnIndexOrThrow9 = ColumnUtil.getColumnIndex(query, "localNickname");
            int columnIndexOrThrow10 = ColumnUtil.getColumnIndex(query, "isBot");
            UserEntity userEntity = null;
            // Only the first row is mapped; with no match the method returns null.
            if (query.moveToFirst()) {
                // Arguments follow the column order fetched above: avatarBytes is read as a blob,
                // the two flags as ints and the rest as nullable strings.
                userEntity = new UserEntity(
                    query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow),
                    query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2),
                    query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3),
                    query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4),
                    query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5),
                    query.isNull(columnIndexOrThrow6) ? null : query.getString(columnIndexOrThrow6),
                    query.getInt(columnIndexOrThrow7) != 0,
                    query.isNull(columnIndexOrThrow8) ? null : query.getBlob(columnIndexOrThrow8),
                    query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9),
                    query.getInt(columnIndexOrThrow10) == 0 ? false : shared
                );
            }
            return userEntity;
        } finally {
            // Closing and releasing in finally returns the pooled query even if mapping throws.
            query.close();
            zoo.release();
        }
    }

    public Flow observeUserById(final String str) {
        final String lyfes = "SELECT * FROM users WHERE id = ? LIMIT 1";
        final RoomSQLiteQuery queryObj = RoomSQLiteQuery.acquire(lyfes, 1);
        if (str == null) {
            queryObj.bindNull(1);
        } else {
            queryObj.bindString(1, str);
        }
        // Room re-runs the query on any change to the users table, so the Flow can emit again
        // after changes to other users as well.
        String[] tables = {"users"};
        UserQuery userQuery = new UserQuery(this, queryObj, 1);
        return CoroutinesRoom.createFlow(database, false, tables, userQuery);
    }

    public Flow observeContacts() {
        // Sorts by the first of localNickname, username and id that is present, ignoring case;
        // NULLIF makes an empty nickname or username count as missing, so a user with no nickname
        // and username Bob sorts as Bob.
        RoomSQLiteQuery query = Queries.bind("SELECT * FROM users ORDER BY COALESCE(NULLIF(localNickname,''), NULLIF(username,''), id) COLLATE NOCASE ASC");
        return CoroutinesRoom.createFlow(database, false, new String[]{"users"}, new UserQuery(this, query, 4));
    }

    public Flow observeAll() {
        return observeContacts();
    }

    public Object findByAddress(String address, Continuation continuation) {
        return findUserById(address, continuation);
    }

    public Object getUser(String id, Continuation continuation) {
        return findUserById(id, continuation);
    }

    public Object getUserByAddress(String address, Continuation continuation) {
        return findUserById(address, continuation);
    }

    public Object insertUser(UserEntity user, Continuation continuation) {
        // Type code 3 selects the users branch of DatabaseWriteBlock; insertAll uses the same code
        // with a list.
        return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(3, this, user), continuation);
    }

    public Object updateUser(UserEntity user, Continuation continuation) {
        // UserWriteTask with mode 1 carries out the update.
        return CoroutinesRoom.execute(database, true, new UserWriteTask(this, user, 1), continuation);
    }

    public Object insertAll(java.util.List users, Continuation continuation) {
        return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(3, this, users), continuation);
    }

    public Object updateLocalNickname(String id, String nickname, Continuation continuation) {
        // Passes the nickname before the id to StringWriteTask under type code 4.
        return CoroutinesRoom.execute(database, true, new StringWriteTask(4, this, nickname, id), continuation);
    }

    public Object deleteById(String id, Continuation continuation) {
        // Type code 20 selects the delete-by-id branch of DatabaseWriteBlock; deleteUser forwards
        // here.
        return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(20, this, id), continuation);
    }

    public Object deleteUser(String id, Continuation continuation) {
        return deleteById(id, continuation);
    }
}
