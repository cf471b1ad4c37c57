/*
 * Runs a one-parameter write against one of the DAO's shared statements, chosen by variant, inside
 * a transaction on the calling thread, and returns Unit. call only delegates to execute. Every
 * branch follows the same order: acquire, bind value to ?1, begin, execute, mark success, end the
 * transaction, then release the statement in an outer finally.
 */
package app.chat.data;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

public final class StringUpdateTask implements Callable {
    public final GroupDao_Impl dao;
    public final String value;
    /**
     * Picks the statement: 0 groupMemberClear, 1 groupModerationUpsert, 2 groupMemberDelete, 3
     * groupQueryAll, and any other value moderationQueryById.
     */
    public final int variant;

    /**
     * Here the variant is the first argument, whereas GroupUpdateTask takes it last.
     */
    public StringUpdateTask(int variant, GroupDao_Impl dao, String value) {
        this.variant = variant;
        this.dao = dao;
        this.value = value;
    }

    /**
     * Each branch returns only after both finally blocks have run. A throw from execute therefore
     * propagates only after the rollback and the release.
     */
    public final Unit execute() {
        int v = this.variant;
        String value = this.value;
        GroupDao_Impl dao = this.dao;
        Unit unit = Unit.INSTANCE;
        switch (v) {
            case 0: {
                SharedSQLiteStatement adapter = dao.groupMemberClear;
                RoomDatabase db = dao.database;
                // acquire lends the adapter's shared statement, and the outer finally returns it
                // even when the write fails.
                SupportSQLiteStatement stmt = adapter.acquire();
                // A null value binds SQL NULL instead of being passed to bindString.
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.execute();
                        // Only a run of execute that did not throw is marked successful, so
                        // endTransaction commits it; otherwise it rolls the write back.
                        db.setTransactionSuccessful();
                    } finally {
                        // endTransaction runs on every path, so a failed write never leaves the
                        // transaction open.
                        db.endTransaction();
                    }
                } finally {
                    adapter.release(stmt);
                }
                return unit;
            }
            case 1: {
                // Same sequence as case 0, on the groupModerationUpsert statement.
                SharedSQLiteStatement adapter = dao.groupModerationUpsert;
                RoomDatabase db = dao.database;
                SupportSQLiteStatement stmt = adapter.acquire();
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.execute();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    adapter.release(stmt);
                }
                return unit;
            }
            case 2: {
                // Same sequence again, on the groupMemberDelete statement.
                SharedSQLiteStatement adapter = dao.groupMemberDelete;
                RoomDatabase db = dao.database;
                SupportSQLiteStatement stmt = adapter.acquire();
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.execute();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    adapter.release(stmt);
                }
                return unit;
            }
            case 3: {
                // Same sequence, on the groupQueryAll statement.
                SharedSQLiteStatement adapter = dao.groupQueryAll;
                RoomDatabase db = dao.database;
                SupportSQLiteStatement stmt = adapter.acquire();
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.execute();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    adapter.release(stmt);
                }
                return unit;
            }
            default: {
                // Any variant outside 0 to 3, negatives included, lands here and uses
                // moderationQueryById.
                SharedSQLiteStatement adapter = dao.moderationQueryById;
                RoomDatabase db = dao.database;
                SupportSQLiteStatement stmt = adapter.acquire();
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.execute();
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    adapter.release(stmt);
                }
                return unit;
            }
        }
    }

    @Override
    public final Object call() {
        int v = this.variant;
        Unit unit = Unit.INSTANCE;
        switch (v) {
            case 0:
                execute();
                return unit;
            case 1:
                execute();
                return unit;
            case 2:
                execute();
                return unit;
            case 3:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }
}
