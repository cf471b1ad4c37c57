/*
 * Runs the GroupDao operations on a Room database. Reads acquire a RoomSQLiteQuery, bind the
 * arguments, and wrap it in a GroupQueryTask whose kind number picks the row mapping. They pass it
 * to CoroutinesRoom.execute without a transaction. Writes wrap their arguments in a
 * DatabaseWriteBlock or an update task and run with inTransaction true. getGroup is the one
 * blocking read and maps the chat_groups row itself. Several methods are aliases that forward to
 * getGroupById or getAll.
 */
package app.chat.data;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.CoroutinesRoom;

import android.database.Cursor;
import android.os.CancellationSignal;

import app.dao.ComposeHelpersKt;
import com.bratenor.messenger.data.entities.GroupEntity;
import com.bratenor.messenger.data.entities.GroupMemberEntity;
import com.bratenor.messenger.data.entities.GroupModerationEntity;
import kotlin.coroutines.Continuation;
import columns.ColumnUtil;

/**
 * All statement objects are built once per database in the constructor. Queries acquire a fresh
 * SqlQuery per call and hand it to a GroupQueryTask, which releases it.
 */
public final class GroupDao_Impl implements GroupDao {
   public final GroupUpdateStatement groupEntityUpsert;
   public final GroupUpdateStatement groupQueryById;
   public final GroupUpdateStatement groupMemberUpsert;
   public final GroupUpdateStatement groupQueryAll;
   public final GroupInsertQuery groupInsertQuery;
   public final GroupInsertQuery groupUpdateQuery;
   public final GroupInsertQuery groupDeleteQuery;
   public final GroupUpdateStatement memberQueryAll;
   public final GroupUpdateStatement moderationQueryAll;
   public final GroupUpdateStatement groupModerationUpsert;
   public final GroupUpdateStatement groupModerationDeleteall;
   public final GroupUpdateStatement groupMemberDelete;
   public final GroupUpdateStatement moderationQueryById;
   public final GroupUpdateStatement groupMemberClear;
   public final RoomDatabase database;

   public GroupDao_Impl(RoomDatabase database) {
      this.database = database;
      this.groupInsertQuery = new GroupInsertQuery(database, 0);
      // GroupInsertQuery variants follow its createQuery: 0 inserts into chat_groups, 1 into
      // group_members and 2 (its default branch) into group_moderation. So groupUpdateQuery and
      // groupDeleteQuery build the member and moderation inserts, whatever their names suggest.
      this.groupUpdateQuery = new GroupInsertQuery(database, 1);
      this.groupDeleteQuery = new GroupInsertQuery(database, 2);
      this.groupEntityUpsert = new GroupUpdateStatement(database, 5);
      this.groupMemberUpsert = new GroupUpdateStatement(database, 6);
      this.groupModerationUpsert = new GroupUpdateStatement(database, 7);
      this.groupMemberDelete = new GroupUpdateStatement(database, 8);
      new GroupUpdateStatement(database, 9);
      this.groupMemberClear = new GroupUpdateStatement(database, 6);
      this.groupModerationDeleteall = new GroupUpdateStatement(database, 10);

      this.groupQueryById = new GroupUpdateStatement(database, 0);
      this.groupQueryAll = new GroupUpdateStatement(database, 1);
      this.memberQueryAll = new GroupUpdateStatement(database, 2);
      this.moderationQueryAll = new GroupUpdateStatement(database, 3);
      this.moderationQueryById = new GroupUpdateStatement(database, 4);
   }

   public final Object getGroupById(String id, Continuation continuation) {
      int kind = 1;
      // The acquire argument is the placeholder count, 1 here. Bind indexes are 1-based.
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM chat_groups WHERE id = ?", kind);
      // Bind index of the single placeholder. kind and kind2 are both 1 but serve different roles.
      int kind2 = 1;

      // A null id is bound as SQL NULL. Because "id = NULL" never matches in SQL, the result is
      // then null rather than an error.
      if (id == null) {
         statement.bindNull(kind2);
      } else {
         statement.bindString(kind2, id);
      }

      // A fresh signal per call, which execute can use to cancel the running query if the calling
      // coroutine is cancelled.
      CancellationSignal cancellation = new CancellationSignal();
      // Kind 0 maps to a single GroupEntity, or null.
      GroupQueryTask task = new GroupQueryTask(this, statement, 0);
      // The false argument means the read runs without opening a transaction.
      return CoroutinesRoom.execute(this.database, false, cancellation, task, continuation);
   }

   /**
    * Blocking variant of getGroupById that runs on the calling thread.
    */
   public final GroupEntity getGroup(String id) {
      // Same SQL as getGroupById, but the row is mapped here rather than in GroupQueryTask, so a
      // change to the chat_groups columns must be made in both places.
      RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("SELECT * FROM chat_groups WHERE id = ?", 1);
      int bindId = 1;
      // No bindNull branch here: the interface declares id as a non-null String, unlike the null
      // handling in the suspend lookups.
      sql.bindString(bindId, id);
      // The check that no suspending transaction is in progress comes before the query is issued.
      this.database.assertNotSuspendingTransaction();
      Cursor cur = ComposeHelpersKt.queryDatabaseCursor(this.database, sql);

      // The cursor is closed and the statement released in finally, also when reading throws.
      try {
         // Column indexes are looked up by name once, so the column order of SELECT * does not
         // matter.
         int idIndex = ColumnUtil.getColumnIndex(cur, "id");
         int nameIndex = ColumnUtil.getColumnIndex(cur, "name");
         int ownerAddrIndex = ColumnUtil.getColumnIndex(cur, "ownerAddr");
         int createdAtIndex = ColumnUtil.getColumnIndex(cur, "createdAt");
         int archivedAtIndex = ColumnUtil.getColumnIndex(cur, "archivedAt");
         int noForwardIndex = ColumnUtil.getColumnIndex(cur, "noForward");
         int pendingFromIndex = ColumnUtil.getColumnIndex(cur, "pendingFrom");
         int slowModeIndex = ColumnUtil.getColumnIndex(cur, "slowModeSec");
         GroupEntity entity;
         int slowModeSec;
         boolean noForward;
         // Only the first row is read; no row gives null.
         if (cur.moveToFirst()) {
            String groupId;
            if (cur.isNull(idIndex)) {
               groupId = null;
            } else {
               groupId = cur.getString(idIndex);
            }

            String name;
            if (cur.isNull(nameIndex)) {
               name = null;
            } else {
               name = cur.getString(nameIndex);
            }

            String ownerAddr;
            if (cur.isNull(ownerAddrIndex)) {
               ownerAddr = null;
            } else {
               ownerAddr = cur.getString(ownerAddrIndex);
            }

            // createdAt and slowModeSec feed primitive constructor parameters and are read without
            // an isNull check. archivedAt is a boxed Long, so a NULL column stays null.
            long createdAt = cur.getLong(createdAtIndex);
            Long archivedAt;
            if (cur.isNull(archivedAtIndex)) {
               archivedAt = null;
            } else {
               archivedAt = cur.getLong(archivedAtIndex);
            }

            // Any nonzero stored value counts as true: 1 gives true and 0 gives false, matching
            // the 1/0 that GroupInsertQuery variant 0 writes.
            if (cur.getInt(noForwardIndex) != 0) {
               noForward = true;
            } else {
               noForward = false;
            }

            String pendingFrom;
            if (cur.isNull(pendingFromIndex)) {
               pendingFrom = null;
            } else {
               pendingFrom = cur.getString(pendingFromIndex);
            }

            slowModeSec = cur.getInt(slowModeIndex);
            // Argument order matches the column order of the GroupInsertQuery variant 0 INSERT:
            // id, name, ownerAddr, createdAt, archivedAt, noForward, pendingFrom, slowModeSec.
            entity = new GroupEntity(groupId, name, ownerAddr, createdAt, archivedAt, noForward, pendingFrom, slowModeSec);
         } else {
            entity = null;
         }

         return entity;
      } finally {
         ((Cursor)cur).close();
         sql.release();
      }
   }

   public final Object getModeration(String groupId, String addr, Continuation continuation) {
      int count = 2;
      // The second argument is lowercased in SQL, so only a stored addr that is already lowercase
      // can match. For example, "AbC" finds a stored "abc" but never a stored "AbC".
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM group_moderation WHERE groupId = ? AND addr = LOWER(?)", count);
      // Bind index of groupId. A null groupId binds NULL, which matches no row, so the result is
      // null.
      int first = 1;
      if (groupId == null) {
         statement.bindNull(first);
      } else {
         statement.bindString(first, groupId);
      }

      if (addr == null) {
         // count (2) doubles as the bind index of the second placeholder.
         statement.bindNull(count);
      } else {
         statement.bindString(count, addr);
      }

      CancellationSignal cancellation = new CancellationSignal();
      // Kind 7 yields the first matching moderation row, or null.
      GroupQueryTask task = new GroupQueryTask(this, statement, 7);
      RoomDatabase database = this.database;
      return CoroutinesRoom.execute(database, false, cancellation, task, continuation);
   }

   public final Object getMembers(String groupId, Continuation continuation) {
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM group_members WHERE groupId = ?", 1);
      // Here kind is the bind index 1, not a task kind; the task kind is the literal 2 below.
      int kind = 1;

      if (groupId == null) {
         statement.bindNull(kind);
      } else {
         statement.bindString(kind, groupId);
      }
      CancellationSignal cancellationSignal = new CancellationSignal();
      // Kind 2 yields a list, which is empty when the group has no members.
      GroupQueryTask task = new GroupQueryTask(this, statement, 2);
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, task, continuation);
   }

   public final Object getModerations(String groupId, Continuation continuation) {
      RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM group_moderation WHERE groupId = ?", 1);
      int kind = 1;

      if (groupId == null) {
         statement.bindNull(kind);
      } else {
         statement.bindString(kind, groupId);
      }
      CancellationSignal cancellationSignal = new CancellationSignal();
      // Kind 8 falls to the default branch, which maps group_moderation rows into a list.
      GroupQueryTask task = new GroupQueryTask(this, statement, 8);
      return CoroutinesRoom.execute(this.database, false, cancellationSignal, task, continuation);
   }

   /**
    * Writes go through executeWrite with the caller's continuation and return what that call
    * returns.
    */
   public final Object insertMember(GroupMemberEntity groupMemberEntity, Continuation continuationImpl) {
      // DatabaseWriteBlock gets kind 11 here, 12 in insertModeration and 10 in insertGroup,
      // together with the entity it must write.
      DatabaseWriteBlock block = new DatabaseWriteBlock(11, this, groupMemberEntity);
      // true runs the block inside a database transaction, so a failure inside it leaves no
      // partial write from this call.
      return CoroutinesRoom.execute(this.database, true, block, continuationImpl);
   }

   public final Object insertModeration(GroupModerationEntity groupModerationEntity, Continuation continuationImpl) {
      DatabaseWriteBlock block = new DatabaseWriteBlock(12, this, groupModerationEntity);
      return CoroutinesRoom.execute(this.database, true, block, continuationImpl);
   }

   public final Object removeModeration(String groupId, String ownerAddr, Continuation continuationImpl) {
      // GroupUpdateTask kind 2 gets groupId and then addr. deleteMember uses the same argument
      // order with kind 0.
      GroupUpdateTask task = new GroupUpdateTask(this, groupId, ownerAddr, 2);
      return CoroutinesRoom.execute(this.database, true, task, continuationImpl);
   }

   public final Object deleteMember(String groupId, String name, Continuation continuationImpl) {
      GroupUpdateTask task = new GroupUpdateTask(this, groupId, name, 0);
      return CoroutinesRoom.execute(this.database, true, task, continuationImpl);
   }

   public final Object updateGroupName(String groupId, String name, Continuation continuation) {
      // Here name goes in the second slot and groupId in the third, the reverse of the other two
      // GroupUpdateTask calls, so kind 1 reads them in that order.
      return CoroutinesRoom.execute(this.database, true, new GroupUpdateTask(this, name, groupId, 1), continuation);
   }

   public final Object getById(String id, Continuation continuation) {
      // getById and findGroup are pure aliases: their results and null handling are exactly those
      // of getGroupById.
      return getGroupById(id, continuation);
   }

   public final Object findGroup(String id, Continuation continuation) {
      return getGroupById(id, continuation);
   }

   private Object read(int kind, Continuation continuation, String sql, Object... args) {
      // Queries.bind acquires the query with as many placeholders as there are args, so the SQL
      // must have exactly that many ?. For example, getAll passes no args for 0 placeholders, and
      // existsGroupSharedWith passes one for 1.
      return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new GroupQueryTask(this, Queries.bind(sql, args), kind), continuation);
   }

   public final Object getAll(Continuation continuation) {
      // Kind 1 maps a list of groups. DESC puts the latest createdAt first, so groups created at
      // 300, 100 and 200 come back as 300, 200, 100.
      return read(1, continuation, "SELECT * FROM chat_groups ORDER BY createdAt DESC");
   }

   public final Object getAllGroups(Continuation continuation) {
      return getAll(continuation);
   }

   // Members of every group the user has accepted (no pending invite).
   public final Object getActiveGroupMemberAddrs(Continuation continuation) {
      // DISTINCT collapses an addr that is in two accepted groups into one entry. The match is
      // case-sensitive, though, so "Abc" and "abc" both appear. Groups with a non-null pendingFrom
      // contribute nothing.
      return read(3, continuation, "SELECT DISTINCT m.addr FROM group_members m JOIN chat_groups g ON g.id = m.groupId WHERE g.pendingFrom IS NULL");
   }

   public final Object existsGroupSharedWith(String addr, Continuation continuation) {
      // LOWER on both sides makes the match case-insensitive, so "AbC" finds a stored "abc",
      // unlike getModeration. A null addr binds NULL, LOWER(NULL) matches nothing, and EXISTS
      // returns 0.
      return read(5, continuation, "SELECT EXISTS(SELECT 1 FROM group_members m JOIN chat_groups g ON g.id = m.groupId WHERE g.pendingFrom IS NULL AND LOWER(m.addr) = LOWER(?))", addr);
   }

   public final Object insertGroup(GroupEntity group, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new DatabaseWriteBlock(10, this, group), continuation);
   }

   public final Object setNoForward(String groupId, boolean noForward, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new FlagUpdateTask(this, noForward, groupId), continuation);
   }

   public final Object setSlowMode(String groupId, int slowModeSec, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new IntUpdateTask(slowModeSec, this, groupId), continuation);
   }

   public final Object deleteGroup(String groupId, Continuation continuation) {
      // deleteGroup, deleteMembers, deleteGroupMessages, clearPendingFrom and deleteModerations
      // share StringUpdateTask and are told apart only by kinds 0 to 4. Each execute call is its
      // own transaction, so removing a group with its members, messages and moderation over
      // several calls is not atomic unless the caller wraps them in one.
      return CoroutinesRoom.execute(this.database, true, new StringUpdateTask(0, this, groupId), continuation);
   }

   public final Object deleteMembers(String groupId, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new StringUpdateTask(1, this, groupId), continuation);
   }

   public final Object deleteGroupMessages(String groupId, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new StringUpdateTask(2, this, groupId), continuation);
   }

   public final Object clearPendingFrom(String groupId, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new StringUpdateTask(3, this, groupId), continuation);
   }

   public final Object deleteModerations(String groupId, Continuation continuation) {
      return CoroutinesRoom.execute(this.database, true, new StringUpdateTask(4, this, groupId), continuation);
   }
}
