/*
 * Binds one boolean and one string into the shared statement held in the DAO's groupQueryById
 * field. It then runs that statement in a transaction on the calling thread and returns Unit.
 */
package app.chat.data;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class FlagUpdateTask implements Callable {
    public final GroupDao_Impl dao;
    public final boolean flag;
    public final String value;

    public FlagUpdateTask(GroupDao_Impl groupDao, boolean flag, String value) {
        this.dao = groupDao;
        this.flag = flag;
        this.value = value;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        GroupDao_Impl groupDao = this.dao;
        SharedSQLiteStatement statementAdapter = groupDao.groupQueryById;
        RoomDatabase database = groupDao.database;
        SupportSQLiteStatement stmt = statementAdapter.acquire();
        // SQLite has no boolean type, so the flag goes into ?1 as 1 or 0.
        stmt.bindLong(1, this.flag ? 1L : 0L);
        String value = this.value;
        // A null value binds SQL NULL instead of reaching bindString.
        if (value == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value);
        }
        try {
            database.beginTransaction();
            try {
                stmt.execute();
                // Only a run of execute that did not throw is marked successful, so endTransaction
                // commits it; otherwise it rolls the write back.
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            // Release sits in the outer finally, so the shared statement returns to its adapter
            // even when execute or the transaction throws.
            statementAdapter.release(stmt);
        }
    }
}
