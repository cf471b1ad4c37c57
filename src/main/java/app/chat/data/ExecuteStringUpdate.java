/*
 * Runs a MessageDao2 shared statement that takes one string parameter, inside its own transaction,
 * and returns Unit so that it fits the Callable Room's coroutine executor runs. Mode 0 uses
 * statementSlot09 and every other mode statementSlot13. The statement is bound before the
 * transaction opens and released after it closes.
 */
package app.chat.data;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class ExecuteStringUpdate implements Callable<Object> {
    // Selects which shared statement of the DAO is run
    public final int switching_field;

    public final MessageDao2 dao;

    public final String param;

    public ExecuteStringUpdate(MessageDao2 dao, String str, int i) {
        this.switching_field = i;
        this.dao = dao;
        this.param = str;
    }

    @Override
    public final Object call() {
        int i = this.switching_field;
        Unit unit = Unit.INSTANCE;
        // Every branch runs execute(), which reads the mode again to pick the statement; the
        // result is Unit.INSTANCE whichever mode is set.
        switch (i) {
            case 0:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }

    public final Unit execute() {
        switch (this.switching_field) {
            case 0:
                final SharedSQLiteStatement shared = this.dao.statementSlot09;
                final RoomDatabase db = this.dao.database;
                final SupportSQLiteStatement stmt = shared.acquire();
                // A null param binds SQL NULL instead of throwing.
                if (this.param == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, this.param);
                }
                try {
                    db.beginTransaction();
                    try {
                        // The changed-row count is discarded; callers only see success or an
                        // exception.
                        stmt.executeUpdateDelete();
                        // Marking success is what lets endTransaction commit; if
                        // executeUpdateDelete throws, this is skipped and the write is rolled
                        // back.
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    // Releasing in finally hands the statement back to its shared slot for the
                    // next caller, even after a failure.
                    shared.release(stmt);
                }
            default:
                final SharedSQLiteStatement shared2 = this.dao.statementSlot13;
                final RoomDatabase db2 = this.dao.database;
                final SupportSQLiteStatement stmt2 = shared2.acquire();
                if (this.param == null) {
                    stmt2.bindNull(1);
                } else {
                    stmt2.bindString(1, this.param);
                }
                try {
                    db2.beginTransaction();
                    try {
                        stmt2.executeUpdateDelete();
                        db2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db2.endTransaction();
                    }
                } finally {
                    shared2.release(stmt2);
                }
        }
    }
}
