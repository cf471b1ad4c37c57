/*
 * Runs MessageDao2's statementSlot10 with one long and two strings inside a single transaction and
 * returns Unit. The long binds to parameter 1, peerAddress to 2 and secondKey to 3; either string
 * may be null and then binds NULL.
 */
package app.chat.data;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class UpdateChatMetaTimestamp implements Callable<Object> {
    public final MessageDao2 dao;
    public final long timestamp;
    public final String peerAddress;
    public final String secondKey;

    public UpdateChatMetaTimestamp(MessageDao2 dao, long timestamp, String peerAddress, String secondKey) {
        this.dao = dao;
        this.timestamp = timestamp;
        this.peerAddress = peerAddress;
        this.secondKey = secondKey;
    }

    @Override
    public final Object call() {
        MessageDao2 dao = this.dao;
        SharedSQLiteStatement shared = dao.statementSlot10;
        RoomDatabase db = dao.database;
        // Acquired and bound before the transaction, then released in the outer finally, so the
        // statement goes back to its slot even if the transaction fails.
        SupportSQLiteStatement stmt = shared.acquire();
        stmt.bindLong(1, timestamp);
        if (peerAddress == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, peerAddress);
        }
        if (secondKey == null) {
            stmt.bindNull(3);
        } else {
            stmt.bindString(3, secondKey);
        }
        try {
            db.beginTransaction();
            try {
                // The changed-row count is dropped; success is signalled only by returning without
                // an exception.
                stmt.executeUpdateDelete();
                // Without this mark endTransaction rolls the update back.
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
