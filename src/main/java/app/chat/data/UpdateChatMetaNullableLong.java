/*
 * Sets or clears one chat_meta column for a peer through the shared statement ChatMetaDaoImpl
 * built for that column, and returns Unit. ChatMetaDaoImpl's setArchivedAt, setPinnedAt and
 * setMutedUntil create it with modes 0, 1 and 2 and pass it to CoroutinesRoom.execute. A null
 * value binds NULL, so setPinnedAt(address, null) leaves pinnedAt NULL for that address.
 */
package app.chat.data;

import kotlin.Unit;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class UpdateChatMetaNullableLong implements Callable<Object> {
    // 0 archives, 1 pins, anything else mutes
    public final int switching_field;

    public final ChatMetaDaoImpl dao;

    /**
     * A boxed Long, so that null can reach the statement as NULL.
     */
    public final Long timestamp;

    public final String peerAddress;

    public UpdateChatMetaNullableLong(ChatMetaDaoImpl chatMetaDaoImpl, Long l, String str, int i) {
        this.switching_field = i;
        this.dao = chatMetaDaoImpl;
        this.timestamp = l;
        this.peerAddress = str;
    }

    @Override
    public final Object call() {
        int i = this.switching_field;
        Unit unit = Unit.INSTANCE;
        // Every branch runs execute(), where the mode is read again to pick the statement.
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

    public final Unit execute() {
        switch (this.switching_field) {
            case 0:
                // archiveStatement was built with mode 0 in ChatMetaDaoImpl, so its SQL updates
                // archivedAt.
                final SharedSQLiteStatement shared = this.dao.archiveStatement;
                final RoomDatabase db = this.dao.database;
                final SupportSQLiteStatement stmt = shared.acquire();
                // Parameter 1 is the new value: a timestamp of 1000 binds 1000, and null binds
                // NULL.
                if (this.timestamp == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, this.timestamp);
                }
                // Parameter 2 fills the WHERE peerAddress = ? placeholder; with no matching row
                // nothing changes and no error is raised.
                if (this.peerAddress == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, this.peerAddress);
                }
                try {
                    // The statement is acquired and bound before the transaction begins; the outer
                    // finally releases it whatever happens inside.
                    db.beginTransaction();
                    try {
                        stmt.executeUpdateDelete();
                        // This mark lets endTransaction commit; if executeUpdateDelete throws, the
                        // change rolls back.
                        db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db.endTransaction();
                    }
                } finally {
                    shared.release(stmt);
                }
            case 1:
                // pinStatement was built with mode 1, so it updates pinnedAt.
                final SharedSQLiteStatement shared2 = this.dao.pinStatement;
                final RoomDatabase db2 = this.dao.database;
                final SupportSQLiteStatement stmt2 = shared2.acquire();
                if (this.timestamp == null) {
                    stmt2.bindNull(1);
                } else {
                    stmt2.bindLong(1, this.timestamp);
                }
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
            default:
                // Any mode other than 0 or 1 lands on muteStatement, the mutedUntil update.
                final SharedSQLiteStatement shared3 = this.dao.muteStatement;
                final RoomDatabase db3 = this.dao.database;
                final SupportSQLiteStatement stmt3 = shared3.acquire();
                if (this.timestamp == null) {
                    stmt3.bindNull(1);
                } else {
                    stmt3.bindLong(1, this.timestamp);
                }
                if (this.peerAddress == null) {
                    stmt3.bindNull(2);
                } else {
                    stmt3.bindString(2, this.peerAddress);
                }
                try {
                    db3.beginTransaction();
                    try {
                        stmt3.executeUpdateDelete();
                        db3.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        db3.endTransaction();
                    }
                } finally {
                    shared3.release(stmt3);
                }
        }
    }
}
