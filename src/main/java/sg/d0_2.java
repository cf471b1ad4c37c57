package sg;

import android.database.Cursor;

import androidx.room.util.CursorUtil;

/**
 * Shrunk helper name the DAO row mappers call Room's CursorUtil by; each member is that one
 * library call.
 */
public final class d0_2 {
    private d0_2() {
    }

    public static int e(Cursor cursor, String name) {
        return CursorUtil.getColumnIndexOrThrow(cursor, name);
    }
}
