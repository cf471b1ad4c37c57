package app.chat.data;

import java.util.concurrent.Callable;

/**
 * Runs one prepared write with three string parameters on MessageDao2. Kind 0 uses statementSlot01
 * and every other kind uses statementSlot07; both are bound and run the same way.
 */
public final class TripleArgWriteTask implements Callable {
    public final int kind;
    public final MessageDao2 dao;
    public final String firstArg;
    public final String secondArg;
    public final String thirdArg;

    public TripleArgWriteTask(MessageDao2 dao, String firstArg, String secondArg, String thirdArg, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    public final uf.a0_2 runStatement() {
        uf.a0_2 unit = uf.a0_2.a;
        int kind = this.kind;
        String thirdArg = this.thirdArg;
        String secondArg = this.secondArg;
        String firstArg = this.firstArg;
        MessageDao2 dao = this.dao;
        switch (kind) {
            case 0: {
                j.d_2 pool = dao.statementSlot01;
                d6.g_2 statement = pool.c();
                // Parameters go to positions 1, 2 and 3 in constructor order. A null argument goes
                // through S instead of i, so i never receives null.
                if (firstArg == null) {
                    statement.S(1);
                } else {
                    statement.i(1, firstArg);
                }
                if (secondArg == null) {
                    statement.S(2);
                } else {
                    statement.i(2, secondArg);
                }
                if (thirdArg == null) {
                    statement.S(3);
                } else {
                    statement.i(3, thirdArg);
                }
                // database o() is reached only if the statement's l() returns normally. database
                // l() and then pool.i(statement) run on every path, including a throw.
                try {
                    dao.database.c();
                    try {
                        statement.l();
                        dao.database.o();
                        return unit;
                    } finally {
                        dao.database.l();
                    }
                } finally {
                    pool.i(statement);
                }
            }


            default: {
                j.d_2 pool = dao.statementSlot07;
                d6.g_2 statement = pool.c();
                if (firstArg == null) {
                    statement.S(1);
                } else {
                    statement.i(1, firstArg);
                }
                if (secondArg == null) {
                    statement.S(2);
                } else {
                    statement.i(2, secondArg);
                }
                if (thirdArg == null) {
                    statement.S(3);
                } else {
                    statement.i(3, thirdArg);
                }
                try {
                    dao.database.c();
                    try {
                        statement.l();
                        dao.database.o();
                        return unit;
                    } finally {
                        dao.database.l();
                    }
                } finally {
                    pool.i(statement);
                }
            }
        }
    }

    /**
     * Both branches run the same runStatement() and return uf.a0_2.a, so kind only decides which
     * slot is used.
     */
    @Override
    public final Object call() {
        int i = this.kind;
        uf.a0_2 unit = uf.a0_2.a;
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
