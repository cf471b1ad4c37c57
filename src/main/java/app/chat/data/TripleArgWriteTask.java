/*
 * Runs one of two three-parameter update statements from MessageDao2 inside a transaction and
 * returns Unit. Kind 0 uses statementSlot01, and any other kind uses statementSlot07. The three
 * strings are bound to parameters 1, 2 and 3 in constructor order, each as SQL NULL when null. In
 * MessageDao2, setMessageFlag builds kind 0 with spamVerdict, spamReason and id, and
 * updateTranslation builds kind 1 with translatedText, translatedLang and id.
 */
package app.chat.data;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class TripleArgWriteTask implements Callable {
    /**
     * Set once in the constructor; 0 selects slot 01, and every other value selects slot 07.
     */
    public final int kind;
    public final MessageDao2 dao;
    public final String firstArg;
    public final String secondArg;
    /**
     * Bound last; both callers in MessageDao2 pass the message id here, so the argument order must
     * match the statement's placeholders.
     */
    public final String thirdArg;

    public TripleArgWriteTask(MessageDao2 dao, String firstArg, String secondArg, String thirdArg, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    public final Unit runStatement() {
        Unit unit = Unit.INSTANCE;
        int kind = this.kind;
        String thirdArg = this.thirdArg;
        String secondArg = this.secondArg;
        String firstArg = this.firstArg;
        MessageDao2 dao = this.dao;
        switch (kind) {
            case 0: {
                SharedSQLiteStatement pool = dao.statementSlot01;
                // acquire() hands out the shared compiled statement. It is bound before the
                // transaction opens and must be released in the outer finally, so the next caller
                // can reuse it.
                SupportSQLiteStatement statement = pool.acquire();
                if (firstArg == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, firstArg);
                }
                if (secondArg == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, secondArg);
                }
                if (thirdArg == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, thirdArg);
                }
                // database o() is reached only if the statement's l() returns normally. database
                // l() and then pool.release(statement) run on every path, including a throw.
                try {
                    dao.database.beginTransaction();
                    try {
                        // If the update throws, setTransactionSuccessful is skipped and
                        // endTransaction rolls the change back.
                        statement.executeUpdateDelete();
                        dao.database.setTransactionSuccessful();
                        return unit;
                    } finally {
                        dao.database.endTransaction();
                    }
                } finally {
                    pool.release(statement);
                }
            }


            default: {
                // Same binding and transaction flow as kind 0; only the pooled statement differs.
                SharedSQLiteStatement pool = dao.statementSlot07;
                SupportSQLiteStatement statement = pool.acquire();
                if (firstArg == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, firstArg);
                }
                if (secondArg == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, secondArg);
                }
                if (thirdArg == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, thirdArg);
                }
                try {
                    dao.database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        dao.database.setTransactionSuccessful();
                        return unit;
                    } finally {
                        dao.database.endTransaction();
                    }
                } finally {
                    pool.release(statement);
                }
            }
        }
    }

    /**
     * Both branches run the same runStatement() and return Unit.a, so kind only decides which
     * slot is used.
     */
    @Override
    public final Object call() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0: {
                runStatement();
                return unit;
            }
            default: {
                runStatement();
                return unit;
            }
        }
    }

}
