/*
 * Holds the SQL for one reusable Room write statement on the folder tables, chosen by kind. Kinds
 * 0 to 2 delete member or folder rows, 3 renames a folder, and 4 or any other value sets a
 * folder's ordering.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class FolderSqlStatement extends SharedSQLiteStatement {
    public final int kind;

    public FolderSqlStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        switch (this.kind) {
            case 0: {
                return "DELETE FROM folder_members WHERE folderId = ? AND peerAddress = ?";
            }

            case 1: {
                return "DELETE FROM folder_members WHERE folderId = ?";
            }

            case 2: {
                return "DELETE FROM folders WHERE id = ?";
            }

            case 3: {
                // For kind 3 and the default, parameter 1 is the new value and parameter 2 is the
                // folder id.
                return "UPDATE folders SET name = ? WHERE id = ?";
            }

            default: {
                return "UPDATE folders SET ordering = ? WHERE id = ?";
            }

        }
    }

}
