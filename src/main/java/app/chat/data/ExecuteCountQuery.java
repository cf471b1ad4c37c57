/*
 * Runs one of two parameterless shared statements owned by MessageDao2 and returns how many rows
 * it changed. Mode 0 uses statementSlot14 and any other mode statementSlot05; both branches follow
 * the same order of acquire, begin transaction, execute, mark success, end transaction and
 * release.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class ExecuteCountQuery implements Callable<Object> {
    // Selects which shared statement of the DAO is run
    public final int switching_field;

    public final MessageDao2 dao;

    public ExecuteCountQuery(MessageDao2 dao, int i) {
        this.switching_field = i;
        this.dao = dao;
    }

    @Override
    public final Object call() {
        // Both branches call executeReturningCount, which reads the mode again to choose the
        // statement.
        switch (this.switching_field) {
            case 0:
                return executeReturningCount();
            default:
                return executeReturningCount();
        }
    }

    public final Integer executeReturningCount() {
        switch (this.switching_field) {
            case 0:
                final SharedSQLiteStatement shared = this.dao.statementSlot14;
                final RoomDatabase db = this.dao.database;
                // The statement is acquired before the transaction opens and released in the outer
                // finally, so it returns to its slot even when beginTransaction or the update
                // throws.
                final SupportSQLiteStatement stmt = shared.acquire();
                try {
                    db.beginTransaction();
                    try {
                        // executeUpdateDelete returns the affected row count, boxed to Integer;
                        // two changed rows give 2.
                        Integer result = stmt.executeUpdateDelete();
                        // Without this mark endTransaction rolls the change back; if the update
                        // throws, this line is skipped and nothing is committed.
                        db.setTransactionSuccessful();
                        return result;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    shared.release(stmt);
                }
            default:
                final SharedSQLiteStatement shared2 = this.dao.statementSlot05;
                final RoomDatabase db2 = this.dao.database;
                final SupportSQLiteStatement stmt2 = shared2.acquire();
                try {
                    db2.beginTransaction();
                    try {
                        Integer result2 = stmt2.executeUpdateDelete();
                        db2.setTransactionSuccessful();
                        return result2;
                    } finally {
                        db2.endTransaction();
                    }
                } finally {
                    shared2.release(stmt2);
                }
        }
    }
}
