/*
 * Writes a long and a peer address into one of two MessageDao2 shared statements inside a
 * transaction and returns Unit. Mode 0 uses statementSlot11 and any other mode statementSlot15.
 * The long is parameter 1 and the address parameter 2; because the long is primitive, it is bound
 * with bindLong and has no NULL case, while the address may be null.
 */
package app.chat.data;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class UpdateChatMetaLong implements Callable<Object> {
    // Selects which shared statement of the DAO is run
    public final int switching_field;

    public final MessageDao2 dao;

    /**
     * Primitive, so a value of 0 is written as 0 and the column cannot be cleared to NULL through
     * this class.
     */
    public final long timestamp;

    public final String peerAddress;

    public UpdateChatMetaLong(MessageDao2 dao, long timestamp, String peerAddress, int i) {
        this.switching_field = i;
        this.dao = dao;
        this.timestamp = timestamp;
        this.peerAddress = peerAddress;
    }

    @Override
    public final Object call() {
        int i = this.switching_field;
        Unit unit = Unit.INSTANCE;
        // Both branches run execute(), where the mode is read again to choose the statement.
        switch (i) {
            case 0:
                execute();
                return unit;
            default:
                execute();
                return unit;
        }
    }

    public final Unit execute() {
        switch (this.switching_field) {
            case 0:
                final SharedSQLiteStatement shared = this.dao.statementSlot11;
                final RoomDatabase db = this.dao.database;
                final SupportSQLiteStatement stmt = shared.acquire();
                // Binding order matters: the value goes to index 1 and the address to index 2,
                // matching the placeholder order of the statement text.
                stmt.bindLong(1, this.timestamp);
                if (this.peerAddress == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, this.peerAddress);
                }
                try {
                    // The statement is already acquired and bound; the outer finally releases it
                    // whatever happens in the transaction.
                    db.beginTransaction();
                    try {
                        // The number of changed rows is not returned; a missing address simply
                        // changes nothing.
                        stmt.executeUpdateDelete();
                        // Only after this mark does endTransaction commit; an exception before it
                        // rolls the write back.
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    shared.release(stmt);
                }
            default:
                // Any mode other than 0 uses statementSlot15.
                final SharedSQLiteStatement shared2 = this.dao.statementSlot15;
                final RoomDatabase db2 = this.dao.database;
                final SupportSQLiteStatement stmt2 = shared2.acquire();
                stmt2.bindLong(1, this.timestamp);
                if (this.peerAddress == null) {
                    stmt2.bindNull(2);
                } else {
                    stmt2.bindString(2, this.peerAddress);
                }
                try {
                    db2.beginTransaction();
                    try {
                        stmt2.executeUpdateDelete();
                        db2.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db2.endTransaction();
                    }
                } finally {
                    shared2.release(stmt2);
                }
        }
    }
}
