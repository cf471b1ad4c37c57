/*
 * Supplies the SQL for a Room shared statement chosen by kind: kind 0 deletes every call row whose
 * peerAddress equals the bound value, and any other kind deletes one scheduled message by id, so
 * each query takes exactly one parameter.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class DeleteAdapter extends SharedSQLiteStatement {
    // Selects which query this statement prepares.
    public final int kind;
    public final Object mStatusSubscribe;

    public DeleteAdapter(Object obj, RoomDatabase database, int i) {
        super(database);
        this.kind = i;
        this.mStatusSubscribe = obj;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0:
                return "DELETE FROM calls WHERE peerAddress = ?";
            default:
                return "DELETE FROM scheduled_messages WHERE id = ?";
        }
    }
}
