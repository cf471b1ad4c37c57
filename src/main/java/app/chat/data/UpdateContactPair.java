/*
 * Runs one of five MessageDao2 shared statements that each take a string key and value, in its own
 * transaction, and returns Unit. The mode picks the slot: 0 uses statementSlot00, 1
 * statementSlot02, 2 statementSlot03, 3 statementSlot04 and any other value statementSlot06. Mode
 * 2 binds four parameters where the others bind two. Each branch acquires its statement, binds,
 * begins a transaction, executes, marks success, ends the transaction and releases the statement,
 * in that order.
 */
package app.chat.data;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class UpdateContactPair implements Callable<Object> {
    // Selects which shared statement of the DAO is run
    public final int switching_field;
    public final MessageDao2 dao;
    public final String key;
    public final String value;

    public UpdateContactPair(MessageDao2 dao, String key, String value, int switching_field) {
        this.switching_field = switching_field;
        this.dao = dao;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object call() {
        Unit unit = Unit.INSTANCE;
        int i = switching_field;
        // All five cases run execute() and return Unit; execute reads the mode again to choose the
        // statement.
        switch (i) {
            case 0: execute(); return unit;
            case 1: execute(); return unit;
            case 2: execute(); return unit;
            case 3: execute(); return unit;
            default: execute(); return unit;
        }
    }

    public final Unit execute() {
        int i = switching_field;
        switch (i) {
            case 0: {
                SharedSQLiteStatement shared = dao.statementSlot00;
                RoomDatabase db = dao.database;
                SupportSQLiteStatement stmt = shared.acquire();
                // A null key or value binds SQL NULL instead of throwing.
                if (key == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, key);
                }
                if (value == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value);
                }
                try {
                    // The statement is already acquired and bound; the outer finally releases it
                    // even when beginTransaction throws.
                    db.beginTransaction();
                    try {
                        // The changed-row count is not used.
                        stmt.executeUpdateDelete();
                        // Only after this mark does endTransaction commit; an exception before it
                        // leaves the write rolled back.
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    // Released in the outer finally so the slot can be acquired again after a
                    // failure.
                    shared.release(stmt);
                }
            }
            case 1: {
                SharedSQLiteStatement shared = dao.statementSlot02;
                RoomDatabase db = dao.database;
                SupportSQLiteStatement stmt = shared.acquire();
                if (key == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, key);
                }
                if (value == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    shared.release(stmt);
                }
            }
            case 2: {
                SharedSQLiteStatement shared = dao.statementSlot03;
                RoomDatabase db = dao.database;
                SupportSQLiteStatement stmt = shared.acquire();
                // The pair is bound twice, the second time in reverse order
                if (key == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, key);
                }
                if (value == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value);
                }
                // For key a and value b the four bindings are a, b, b, a, so the statement text
                // must hold four placeholders in that layout.
                if (value == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value);
                }
                if (key == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, key);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    shared.release(stmt);
                }
            }
            case 3: {
                // Mode 3 uses statementSlot04 with the plain two-parameter binding.
                SharedSQLiteStatement shared = dao.statementSlot04;
                RoomDatabase db = dao.database;
                SupportSQLiteStatement stmt = shared.acquire();
                if (key == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, key);
                }
                if (value == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    shared.release(stmt);
                }
            }
            // Any mode above 3, or a negative one, reaches statementSlot06.
            default: {
                SharedSQLiteStatement shared = dao.statementSlot06;
                RoomDatabase db = dao.database;
                SupportSQLiteStatement stmt = shared.acquire();
                if (key == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, key);
                }
                if (value == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value);
                }
                try {
                    db.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    shared.release(stmt);
                }
            }
        }
    }
}
