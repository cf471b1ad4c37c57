/*
 * Binds an int and a group id into the shared statement in the DAO's memberQueryAll field. It runs
 * that statement in a transaction on the calling thread and returns Unit.
 */
package app.chat.data;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class IntUpdateTask implements Callable {
    public final GroupDao_Impl dao;
    public final int value;
    public final String groupId;

    /**
     * The int comes first in the argument list, ahead of the DAO, unlike the field order.
     */
    public IntUpdateTask(int value, GroupDao_Impl groupDao, String groupId) {
        this.dao = groupDao;
        this.value = value;
        this.groupId = groupId;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        GroupDao_Impl groupDao = this.dao;
        SharedSQLiteStatement statementAdapter = groupDao.memberQueryAll;
        RoomDatabase database = groupDao.database;
        SupportSQLiteStatement stmt = statementAdapter.acquire();
        // The int is widened for bindLong; for example, 30 binds as 30L in ?1.
        stmt.bindLong(1, this.value);
        String groupId = this.groupId;
        if (groupId == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, groupId);
        }
        try {
            database.beginTransaction();
            try {
                stmt.execute();
                // Marked successful only when execute did not throw, so a failed write rolls back.
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            // Release in the outer finally returns the shared statement even when the transaction
            // fails.
            statementAdapter.release(stmt);
        }
    }
}
