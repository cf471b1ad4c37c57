package app.chat.data;

import java.util.concurrent.Callable;

/**
 * Runs one single-parameter delete from FolderDao. Kind 0 uses deleteFolderMembersStatement,
 * "DELETE FROM folder_members WHERE folderId = ?". Any other kind uses deleteFolderStatement,
 * "DELETE FROM folders WHERE id = ?".
 */
public final class SingleArgWriteTask implements Callable {
    public final int kind;
    public final FolderDao dao;
    public final String arg;

    public SingleArgWriteTask(FolderDao dao, String arg, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.arg = arg;
    }

    public final uf.a0_2 runStatement() {
        uf.a0_2 unit = uf.a0_2.a;
        int i = this.kind;
        String arg = this.arg;
        FolderDao dao = this.dao;
        switch (i) {
            case 0: {
                j.d_2 pool = dao.deleteFolderMembersStatement;
                d6.g_2 statement = pool.c();
                // A null arg goes through S rather than i. Both statements have exactly one
                // placeholder, so position 1 is the only one bound.
                if (arg == null) {
                    statement.S(1);
                } else {
                    statement.i(1, arg);
                }
                // database o() follows only a normal return from l(). database l() and then
                // pool.i(statement) always run.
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
                j.d_2 pool = dao.deleteFolderStatement;
                d6.g_2 statement = pool.c();
                if (arg == null) {
                    statement.S(1);
                } else {
                    statement.i(1, arg);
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
