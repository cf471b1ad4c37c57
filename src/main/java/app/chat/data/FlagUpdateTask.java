package app.chat.data;

import core.Unit;
import room.Database;
import shared.StatementAdapter;
import sqlite.SqlStatement;

import java.util.concurrent.Callable;

/**
 * Writes the flag as 1 or 0 into ?1 and value into ?2 of groupQueryById, inside one transaction.
 */
public final class FlagUpdateTask implements Callable {
    public final GroupDao dao;
    public final boolean flag;
    public final String value;

    public FlagUpdateTask(GroupDao groupDao, boolean flag, String value) {
        this.dao = groupDao;
        this.flag = flag;
        this.value = value;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        GroupDao groupDao = this.dao;
        StatementAdapter statementAdapter = groupDao.groupQueryById;
        Database database = groupDao.database;
        SqlStatement stmt = statementAdapter.acquire();
        stmt.bindLong(1, this.flag ? 1L : 0L);
        String value = this.value;
        if (value == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value);
        }
        try {
            database.beginTransaction();
            try {
                stmt.execute();
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        } finally {
            // Runs even when the write throws, so the statement always goes back to the adapter.
            statementAdapter.release(stmt);
        }
    }
}
