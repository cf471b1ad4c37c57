/*
 * Batch write on message_reactions, run on the calling thread. Variant 0 deletes the reactions for
 * a list of message ids, and any other variant inserts a list of reaction entities through the
 * DAO's insertion adapter. Both run inside one transaction and return Unit; call only delegates to
 * execute.
 */
package app.chat.data;

import kotlin.Unit;
import androidx.room.util.StringUtil;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.dialog.ChannelKeysKt;
import app.util3.CommonUtils;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class ReactionDeleteTask implements Callable {
    public final int variant;
    public final MessageReactionDao dao;
    /**
     * Holds message id strings for variant 0 and the entities to insert for any other variant.
     */
    public final List addresses;

    public ReactionDeleteTask(MessageReactionDao dao, List addresses, int variant) {
        this.variant = variant;
        this.dao = dao;
        this.addresses = addresses;
    }

    public final Unit execute() {
        int v = this.variant;
        List addrs = this.addresses;
        MessageReactionDao dao = this.dao;
        int idx = 1;
        Unit unit = Unit.INSTANCE;
        switch (v) {
            case 0:
                // The IN list gets one placeholder per id, so three ids give IN (?,?,?). The SQL
                // is built on each call and compiled directly rather than taken from a shared
                // statement.
                StringBuilder sb = ChannelKeysKt.startBuilder("DELETE FROM message_reactions WHERE messageId IN (");
                StringUtil.appendPlaceholders(sb, addrs.size());
                sb.append(")");
                String sql = sb.toString();
                RoomDatabase db = dao.database;
                db.getClass();
                CommonUtils.checkParameterNotNull(sql, "sql");
                // These Room checks reject a call on the main thread or inside a suspending
                // transaction before the statement is compiled.
                db.assertNotMainThread();
                db.assertNotSuspendingTransaction();
                SupportSQLiteStatement stmt = db.getOpenHelper().getWritableDatabase().compileStatement(sql);
                idx = 1;
                // Placeholders are 1-based, so idx starts at 1 and advances with each id. A null
                // id binds NULL, which matches nothing in IN.
                for (Iterator it = addrs.iterator(); it.hasNext(); ++idx) {
                    String messageId = (String) it.next();
                    if (messageId == null) {
                        stmt.bindNull(idx);
                    } else {
                        stmt.bindString(idx, messageId);
                    }
                }
                db.beginTransaction();
                try {
                    stmt.execute();
                    // Reached only when execute did not throw; otherwise endTransaction rolls back
                    // the delete.
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return unit;
            default:
                RoomDatabase db2 = dao.database;
                db2.beginTransaction();
                try {
                    // Every entity goes through the adapter in one transaction. A throw skips
                    // setTransactionSuccessful, and endTransaction then rolls back the rows
                    // already inserted.
                    dao.dao.insert(addrs);
                    db2.setTransactionSuccessful();
                } finally {
                    db2.endTransaction();
                }
                return unit;
        }
    }

    @Override
    public final Object call() {
        // Both cases delegate to execute and return Unit, so the variant does not change the
        // result.
        int v = this.variant;
        Unit unit = Unit.INSTANCE;
        switch (v) {
            case 0:
                this.execute();
                return unit;
            default:
                this.execute();
                return unit;
        }
    }
}
