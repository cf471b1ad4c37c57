package app.chat.data;

import java.util.concurrent.Callable;

/**
 * Runs statementSlot08 of MessageDao2, bound in constructor order: fromTime at 1, toTime at 2, id
 * at 3.
 */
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
        j.d_2 pool = dao.statementSlot08;
        d6.g_2 statement = pool.c();
        statement.B(1, this.fromTime);
        statement.B(2, this.toTime);
        String id = this.id;
        // Only id needs a null branch, because the two longs are primitives and cannot be null.
        if (id == null) {
            statement.S(3);
        } else {
            statement.i(3, id);
        }
        try {
            dao.database.c();
            try {
                statement.l();
                dao.database.o();
                return uf.a0_2.a;
            } finally {
                dao.database.l();
            }
        } finally {
            pool.i(statement);
        }
    }

}
