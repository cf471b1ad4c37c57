/*
 * Runs a single write in a transaction on the calling thread and returns Unit. The variant picks
 * which of the DAO's shared statements is used. call only delegates to execute, which lets Room's
 * coroutine helpers or any executor invoke the work as a Callable. Each branch acquires its
 * statement, binds it, opens a transaction, executes, marks success and closes the transaction,
 * then releases the statement in an outer finally.
 */
package app.chat.data;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

/**
 * One body serves three statements. Variant 0 uses groupEntityUpsert, 1 uses groupModerationDeleteall (the rename) and
 * any other uses moderationQueryAll. value binds to ?1 and groupId to ?2, and null binds SQL NULL.
 */
public final class GroupUpdateTask implements Callable {
    public final GroupDao_Impl dao;
    public final String value;
    public final String groupId;
    /**
     * The variant is fixed at construction and read only by the switches.
     */
    public final int variant;

    /**
     * The constructor takes value before groupId. Swapping those two arguments at a call site
     * would swap the two bind positions without any error.
     */
    public GroupUpdateTask(GroupDao_Impl dao, String value, String groupId, int variant) {
        this.variant = variant;
        this.dao = dao;
        this.value = value;
        this.groupId = groupId;
    }

    /**
     * The branches differ only in which statement field they read; any variant other than 0 or 1
     * lands in default.
     */
    public final Unit execute() {
        int i = this.variant;
        String value = this.value;
        String groupId = this.groupId;
        GroupDao_Impl dao = this.dao;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0: {
                SharedSQLiteStatement adapter = dao.groupEntityUpsert;
                RoomDatabase db = dao.database;
                // acquire lends the adapter's shared compiled statement, which must be handed
                // back; the outer finally below does that.
                SupportSQLiteStatement stmt = adapter.acquire();
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value);
                }
                if (groupId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, groupId);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.execute();
                        // Without this call, endTransaction rolls the write back. It is reached
                        // only when execute did not throw.
                        db.setTransactionSuccessful();
                        return unit;
                    } finally {
                        // endTransaction runs on every path, so no transaction stays open after a
                        // failure.
                        db.endTransaction();
                    }
                } finally {
                    // Release happens after the transaction has closed, so the statement is free
                    // for the next caller either way.
                    adapter.release(stmt);
                }
            }
            case 1: {
                // Same sequence as case 0, on the groupModerationDeleteall statement.
                SharedSQLiteStatement adapter = dao.groupModerationDeleteall;
                RoomDatabase db = dao.database;
                SupportSQLiteStatement stmt = adapter.acquire();
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value);
                }
                if (groupId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, groupId);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.execute();
                        db.setTransactionSuccessful();
                        return unit;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    adapter.release(stmt);
                }
            }
            default: {
                // Every variant other than 0 and 1 uses moderationQueryAll, negatives included.
                SharedSQLiteStatement adapter = dao.moderationQueryAll;
                RoomDatabase db = dao.database;
                SupportSQLiteStatement stmt = adapter.acquire();
                if (value == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value);
                }
                if (groupId == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, groupId);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.execute();
                        db.setTransactionSuccessful();
                        return unit;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    adapter.release(stmt);
                }
            }
        }
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        int i = this.variant;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                execute();
                return unit;
            case 1:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }
}
