package app.chat.data;

import continuation.ContinuationImpl;
import helper.DatabaseWriteBlock;
import room.CoroutineRoom;
import room.Database;

public final class ChatDatabase {
    public final Database database;
    public final MultiInsertAdapter groupDao;
    public final PinnedMessageSqlStatement groupInserter;
    public final PinnedMessageSqlStatement memberInserter;

    public ChatDatabase(Database database) {
        this.database = database;
        // The variant numbers select behaviour inside each helper: 4 for the multi-insert adapter,
        // 0 and 1 for the two statements.
        this.groupDao = new MultiInsertAdapter(this, database, 4);
        this.groupInserter = new PinnedMessageSqlStatement(database, 0);
        this.memberInserter = new PinnedMessageSqlStatement(database, 1);
    }

    public final Object fetchGroup(String key, ContinuationImpl continuation) {
        // Runs DatabaseWriteBlock variant 17 with the key through CoroutineRoom, suspending on the
        // given continuation.
        return CoroutineRoom.execute(this.database, new DatabaseWriteBlock(17, this, key), continuation);
    }
}
