/*
 * Runs one of two shared update statements held by a DatabaseOwner as a Callable, binding a number
 * and a text value and executing the statement inside a Room transaction. call hands control to
 * runUpdate, which picks the statement by kind, acquires it, binds it, executes it and releases it
 * in a finally block. The result is Unit, so a caller learns of failure only from a thrown
 * exception.
 */
package app.chat.data;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;


import java.util.concurrent.Callable;

public final class RunInTransactionTask implements Callable<Object> {
    // Selects which of the two statements of the dao is executed.
    public final int kind;
    /**
     * Bound as a number; kind 0 binds it twice and any other kind once.
     */
    public final long value;
    /**
     * May be null, in which case NULL is bound in its position.
     */
    public final String text;
    public final DatabaseOwner dao;

    public RunInTransactionTask(DatabaseOwner dao, long value, String text, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.value = value;
        this.text = text;
    }

    public final Unit runUpdate() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        String text = this.text;
        long value = this.value;
        DatabaseOwner dao = this.dao;
        switch (kind) {
            case 0: {
                // Kind 0 binds value to positions 1 and 2 and text to 3, so the first statement
                // must take three parameters with the number repeated, e.g. value 5 and text "x"
                // bind 5, 5, "x".
                SharedSQLiteStatement firstStatement = (SharedSQLiteStatement) dao.firstStatement;
                SupportSQLiteStatement statement = firstStatement.acquire();
                statement.bindLong(1, value);
                statement.bindLong(2, value);
                if (text == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, text);
                }
                // The outer finally releases the statement even if beginTransaction or the update
                // throws; endTransaction without a prior setTransactionSuccessful rolls the update
                // back.
                try {
                    ((RoomDatabase) dao.database).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ((RoomDatabase) dao.database).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) dao.database).endTransaction();
                    }
                } finally {
                    firstStatement.release(statement);
                }
                return unit;
            }
            default: {
                // The second statement takes two parameters: value at 1 and text at 2.
                SharedSQLiteStatement secondStatement = (SharedSQLiteStatement) dao.secondStatement;
                SupportSQLiteStatement statement = secondStatement.acquire();
                statement.bindLong(1, value);
                if (text == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, text);
                }
                // Same transaction and release order as kind 0, so a failure rolls back and still
                // returns the statement to its owner.
                try {
                    ((RoomDatabase) dao.database).beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ((RoomDatabase) dao.database).setTransactionSuccessful();
                    } finally {
                        ((RoomDatabase) dao.database).endTransaction();
                    }
                } finally {
                    secondStatement.release(statement);
                }
                return unit;
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Both branches call runUpdate, which reads kind itself to choose the statement.
        switch (this.kind) {
            case 0:
                return runUpdate();
            default:
                return runUpdate();
        }
    }
}
