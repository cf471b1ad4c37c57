/*
 * Executes one of two single-parameter statements held by a FolderDao_Impl, inside a transaction.
 * Kind 0 uses the DAO's deleteFolderMembersStatement, and any other kind uses its
 * deleteFolderStatement. The string argument is bound to parameter 1, and the statement goes back
 * to its pool once the transaction has ended. call() simply runs runStatement() and returns Unit.
 */
package app.chat.data;

import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

import java.util.concurrent.Callable;

public final class SingleArgWriteTask implements Callable {
    /**
     * Fixed at construction; only 0 selects the members statement, and every other value selects
     * the other one.
     */
    public final int kind;
    public final FolderDao_Impl dao;
    /**
     * May be null, in which case SQL NULL is bound to parameter 1.
     */
    public final String arg;

    public SingleArgWriteTask(FolderDao_Impl dao, String arg, int kind) {
        this.kind = kind;
        this.dao = dao;
        this.arg = arg;
    }

    public final Unit runStatement() {
        Unit unit = Unit.INSTANCE;
        int i = this.kind;
        String arg = this.arg;
        FolderDao_Impl dao = this.dao;
        switch (i) {
            case 0: {
                SharedSQLiteStatement pool = dao.deleteFolderMembersStatement;
                SupportSQLiteStatement statement = pool.acquire();
                if (arg == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, arg);
                }
                // database o() follows only a normal return from l(). database l() and then
                // pool.release(statement) always run.
                try {
                    dao.database.beginTransaction();
                    try {
                        // The affected row count returned here is discarded, so deleting zero rows
                        // looks the same to the caller as deleting many.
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
                // Follows the same acquire, bind, transaction and release sequence as kind 0,
                // against the other pooled statement.
                SharedSQLiteStatement pool = dao.deleteFolderStatement;
                SupportSQLiteStatement statement = pool.acquire();
                if (arg == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, arg);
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

    @Override
    public final Object call() {
        // Both branches are identical; the kind matters only inside runStatement().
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
