/*
 * Runs one Room write for many DAO classes behind a single Callable. call() takes the database and
 * insert adapter from the DAO chosen by kind and inserts value inside an explicit transaction. For
 * kinds 17, 20, 22 and 23 it instead binds value as the one argument of a shared statement. DAO
 * methods hand an instance to CoroutinesRoom.execute, which runs call() and passes its Unit result
 * back to the suspended caller.
 */
package app.chat.data;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

/**
 * One write of a DAO inside a transaction, picked by kind: most kinds insert value (one entity or
 * a list) through the DAO's insert adapter; kinds 17 and up run one of the DAO's statements with
 * the id in value (17 unpins a message, 20 deletes a user, 22 a scheduled message, 23 a peer's calls).
 */
public final class DatabaseWriteBlock implements Callable<Object> {
    /**
     * kind must match the DAO's class; otherwise the cast in call() throws ClassCastException.
     */
    public final int kind;
    public final Object dao;
    /**
     * An entity, an Iterable of entities, or, for the statement kinds, a String id.
     */
    public final Object value;

    public DatabaseWriteBlock(int kind, Object dao, Object value) {
        this.kind = kind;
        this.dao = dao;
        this.value = value;
    }

    @Override
    public final Object call() {
        RoomDatabase database;
        EntityInsertionAdapter adapter;
        // Kinds with no case, such as 4, 5, 9, 13, 14, 15, 19 and 21, fall to default and need a
        // MessageDao2.
        switch (this.kind) {
            case 0:
                database = ((DaoRegistry) dao).database;
                adapter = ((DaoRegistry) dao).insertAdapter;
                break;
            case 1:
                database = ((ChatMetaDaoImpl) dao).database;
                adapter = ((ChatMetaDaoImpl) dao).chatMetaUpsertAdapter;
                break;
            case 2:
                database = ((DatabaseOwner) dao).database;
                adapter = ((DatabaseOwner) dao).insertAdapter;
                break;
            case 3:
                database = ((UserDaoImpl) dao).database;
                adapter = ((UserDaoImpl) dao).upsertAdapter;
                break;
            case 6:
                database = ((ChatDaoHolder) dao).database;
                adapter = ((ChatDaoHolder) dao).groupDao;
                break;
            case 7:
                database = ((FolderDao_Impl) dao).database;
                adapter = ((FolderDao_Impl) dao).folderInsertAdapter;
                break;
            case 8:
                database = ((FolderDao_Impl) dao).database;
                adapter = ((FolderDao_Impl) dao).folderMemberInsertAdapter;
                break;
            case 10:
                database = ((GroupDao_Impl) dao).database;
                adapter = ((GroupDao_Impl) dao).groupInsertQuery;
                break;
            case 11:
                database = ((GroupDao_Impl) dao).database;
                adapter = ((GroupDao_Impl) dao).groupUpdateQuery;
                break;
            case 12:
                database = ((GroupDao_Impl) dao).database;
                adapter = ((GroupDao_Impl) dao).groupDeleteQuery;
                break;
            case 16:
                database = ((ChatDatabase) dao).database;
                adapter = ((ChatDatabase) dao).groupDao;
                break;
            case 17:
                // The statement kinds return here and never reach the insert below. The cast
                // requires value to be a String.
                return runStatement(((ChatDatabase) dao).database, ((ChatDatabase) dao).memberInserter, (String) value);
            case 20:
                return runStatement(((UserDaoImpl) dao).database, ((UserDaoImpl) dao).clearAdapter, (String) value);
            case 22:
                return runStatement(((ChatDaoHolder) dao).database, ((ChatDaoHolder) dao).memberDao, (String) value);
            case 23:
                return runStatement(((DaoRegistry) dao).database, ((DaoRegistry) dao).deleteForPeer, (String) value);
            case 18:
                database = ((MessageReactionDao) dao).database;
                adapter = ((MessageReactionDao) dao).dao;
                break;
            default:
                database = ((MessageDao2) dao).database;
                adapter = ((MessageDao2) dao).insertAdapter;
                break;
        }
        // If any insert throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // every row, so a list insert is all-or-nothing.
        database.beginTransaction();
        try {
            // A List is an Iterable and is inserted element by element; anything else, including a
            // single entity, takes the one-entity insert.
            if (value instanceof Iterable) {
                adapter.insert((Iterable) value);
            } else {
                adapter.insert(value);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Unit is the result Kotlin suspend callers receive for a write with no value.
        return Unit.INSTANCE;
    }

    /**
     * The statement is acquired before the transaction and released in the outer finally, so it is
     * handed back even when the update or the commit throws.
     */
    private static Object runStatement(RoomDatabase database, SharedSQLiteStatement shared, String id) {
        SupportSQLiteStatement stmt = shared.acquire();
        // Every statement kind binds exactly one argument, the id, at SQLite's first index, 1.
        stmt.bindString(1, id);
        try {
            database.beginTransaction();
            try {
                // The affected-row count is discarded, so an id that matches no rows still returns
                // Unit.
                stmt.executeUpdateDelete();
                database.setTransactionSuccessful();
            } finally {
                database.endTransaction();
            }
        } finally {
            shared.release(stmt);
        }
        return Unit.INSTANCE;
    }
}
