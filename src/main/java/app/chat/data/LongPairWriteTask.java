/*
 * Runs the DAO's shared statement in slot 08 once inside a database transaction. The two longs are
 * bound to parameters 1 and 2, and the id string to parameter 3. MessageDao2.markViewed is the
 * caller, passing viewedAt, burnTriggerAt and the message id.
 */
package app.chat.data;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class LongPairWriteTask implements Callable {
    public final MessageDao2 dao;
    public final long fromTime;
    public final long toTime;
    public final String id;

    public LongPairWriteTask(MessageDao2 dao, long fromTime, long toTime, String id) {
        this.dao = dao;
        this.fromTime = fromTime;
        this.toTime = toTime;
        this.id = id;
    }

    @Override
    public final Object call() {
        MessageDao2 dao = this.dao;
        SharedSQLiteStatement pool = dao.statementSlot08;
        SupportSQLiteStatement statement = pool.acquire();
        statement.bindLong(1, this.fromTime);
        statement.bindLong(2, this.toTime);
        String id = this.id;
        if (id == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, id);
        }
        // The statement goes back to its pool only after the transaction has ended. If the update
        // throws, the success mark is never set and endTransaction rolls the change back.
        try {
            dao.database.beginTransaction();
            try {
                statement.executeUpdateDelete();
                dao.database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                dao.database.endTransaction();
            }
        } finally {
            pool.release(statement);
        }
    }

}
