/*
 * Exposes scheduled-message storage as suspending Room calls and as a stream that re-emits when
 * the scheduled_messages table changes. Writes hand a selector number and their argument to
 * DatabaseWriteBlock and run through CoroutinesRoom.execute. Reads bind SQL into RowListQuery.
 * Every call goes through the one RoomDatabase held in database.
 */
package app.chat.data;

import android.os.CancellationSignal;
import androidx.room.CoroutinesRoom;
import com.bratenor.messenger.data.entities.ScheduledMessageEntity;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

import androidx.room.RoomDatabase;

public final class ChatDaoHolder implements ScheduledMessageDao {
   public final RoomDatabase database;
   public final MultiInsertAdapter groupDao;
   public final DeleteAdapter memberDao;

   public ChatDaoHolder(RoomDatabase db) {
      this.database = db;
      this.groupDao = new MultiInsertAdapter(this, db, 6);
      this.memberDao = new DeleteAdapter(this, db, 1);
   }

   public final Object insertScheduled(ScheduledMessageEntity message, Continuation continuation) {
      // Passing true makes Room run the write block inside a transaction, and the call suspends on
      // the continuation until it finishes.
      return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(6, this, message), continuation);
   }

   public final Object deleteScheduled(String id, Continuation continuation) {
      return CoroutinesRoom.execute(database, true, new DatabaseWriteBlock(22, this, id), continuation);
   }

   public final Object getDueMessages(long now, Continuation continuation) {
      // The comparison is <=, so a row due exactly now is included: with now 1000 and rows at 900,
      // 1000 and 1100, rows 900 and 1000 come back, oldest first.
      return CoroutinesRoom.execute(database, false, new CancellationSignal(), new RowListQuery(database, Queries.bind("SELECT * FROM scheduled_messages WHERE scheduledAt <= ? ORDER BY scheduledAt ASC", now), 1), continuation);
   }

   public final Flow observeScheduled(String peerAddress) {
      return CoroutinesRoom.createFlow(database, false, new String[]{"scheduled_messages"}, new RowListQuery(database, Queries.bind("SELECT * FROM scheduled_messages WHERE peerAddress = ? ORDER BY scheduledAt ASC", peerAddress), 1));
   }
}
