/*
 * Runs one of two FolderDao_Impl shared statements with two string parameters inside a transaction
 * and returns Unit. Mode 0 uses deleteFolderMemberStatement and any other mode
 * renameFolderStatement. The key binds to parameter 1 and the value to parameter 2, with nulls
 * bound as SQL NULL.
 */
package app.chat.data;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class UpdateContactPairSimple implements Callable<Object> {
    // Selects which shared statement of the DAO is run
    public final int mode;
    public final FolderDao_Impl dao;
    public final String key;
    public final String value;

    public UpdateContactPairSimple(FolderDao_Impl dao, String key, String value, int mode) {
        this.mode = mode;
        this.dao = dao;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object call() {
        // call() returns execute()'s Unit directly, with no mode switch of its own.
        return execute();
    }

    public final Unit execute() {
        if (mode == 0) {
            SharedSQLiteStatement shared = dao.deleteFolderMemberStatement;
            RoomDatabase db = dao.database;
            // The statement is acquired and bound before the transaction; release sits in the
            // outer finally so it is returned even if beginTransaction throws.
            SupportSQLiteStatement stmt = shared.acquire();
            if (key == null) stmt.bindNull(1); else stmt.bindString(1, key);
            if (value == null) stmt.bindNull(2); else stmt.bindString(2, value);
            try {
                db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    // Without this mark endTransaction rolls the change back.
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            } finally {
                shared.release(stmt);
            }
        } else {
            // Any non-zero mode, not only 1, reaches the rename statement.
            SharedSQLiteStatement shared = dao.renameFolderStatement;
            RoomDatabase db = dao.database;
            SupportSQLiteStatement stmt = shared.acquire();
            if (key == null) stmt.bindNull(1); else stmt.bindString(1, key);
            if (value == null) stmt.bindNull(2); else stmt.bindString(2, value);
            try {
                db.beginTransaction();
                try {
                    stmt.executeUpdateDelete();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            } finally {
                shared.release(stmt);
            }
        }
    }
}
