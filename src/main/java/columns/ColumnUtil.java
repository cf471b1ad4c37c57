package columns;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * The name the DAO row mappers (app/chat/data) call Room's CursorUtil by; each member is that one
 * library call.
 */
public final class ColumnUtil {
    private ColumnUtil() {
    }

    public static int getColumnIndex(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
