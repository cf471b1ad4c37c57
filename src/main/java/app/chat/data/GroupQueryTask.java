/*
 * Maps Room query cursors into group rows, member rows, moderation rows, string lists or single
 * scalar values, choosing the mapping by the kind number fixed at construction. Room runs call().
 * Kinds 0, 5, 6 and 7 read only the first row. Kinds 1 through 4 and any value outside 0 to 7
 * delegate to collect(), which walks every row into a list. Each branch opens its own cursor on
 * the DAO's database and closes it in a finally block. Every kind except 6 also releases the bound
 * query in that block.
 */
package app.chat.data;

import androidx.room.RoomSQLiteQuery;

import android.database.Cursor;

import app.dao.ComposeHelpersKt;
import com.bratenor.messenger.data.entities.GroupEntity;
import com.bratenor.messenger.data.entities.GroupMemberEntity;
import com.bratenor.messenger.data.entities.GroupModerationEntity;
import columns.ColumnUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class GroupQueryTask implements Callable {
   /**
    * Selects the mapping in both call() and collect(), and the same number means different things
    * in each step: 0 maps one group in call(), while 1 maps a list of groups in collect().
    */
   public final int kind;
   public final GroupDao_Impl dao;
   /**
    * Bound query passed in by the DAO; each branch reads from it once and most branches release it
    * as soon as mapping ends.
    */
   public final RoomSQLiteQuery statement;

   public GroupQueryTask(GroupDao_Impl dao, RoomSQLiteQuery sqlQuery, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.statement = sqlQuery;
   }

   /**
    * Reads every cursor row into an ArrayList presized from getCount(). An empty result gives an
    * empty list rather than null. Kinds 1 and 2 build group and member entities, kinds 3 and 4
    * collect column 0 as strings, and any other kind builds moderation entities.
    */
   public final ArrayList collect() {
      int kind = this.kind;
      RoomSQLiteQuery statement = this.statement;
      GroupDao_Impl dao = this.dao;
      switch (kind) {
         case 1: {
            Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, statement);
            try {
               // Column indexes are looked up by name once, before the loop, rather than per row,
               // so the mapping does not depend on the column order in the SELECT.
               int idIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "id");
               int nameIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "name");
               int ownerAddrIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "ownerAddr");
               int createdAtIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "createdAt");
               int archivedAtIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "archivedAt");
               int noForwardIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "noForward");
               int pendingFromIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "pendingFrom");
               int slowModeIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "slowModeSec");
               ArrayList arrayList = new ArrayList(queryDatabaseCursor.getCount());

               while(queryDatabaseCursor.moveToNext()) {
                  String id;
                  // Text columns are tested with isNull first, so a SQL NULL becomes a Java null
                  // instead of reaching getString.
                  if (queryDatabaseCursor.isNull(idIndex)) {
                     id = null;
                  } else {
                     id = queryDatabaseCursor.getString(idIndex);
                  }

                  String name;
                  if (queryDatabaseCursor.isNull(nameIndex)) {
                     name = null;
                  } else {
                     name = queryDatabaseCursor.getString(nameIndex);
                  }

                  String ownerAddr;
                  if (queryDatabaseCursor.isNull(ownerAddrIndex)) {
                     ownerAddr = null;
                  } else {
                     ownerAddr = queryDatabaseCursor.getString(ownerAddrIndex);
                  }

                  // createdAt is read with no null check, while archivedAt keeps NULL as a null
                  // Long. A row with archivedAt 0 therefore stays distinct from one that has no
                  // archive time.
                  long createdAt = queryDatabaseCursor.getLong(createdAtIndex);
                  Long archivedAt;
                  if (queryDatabaseCursor.isNull(archivedAtIndex)) {
                     archivedAt = null;
                  } else {
                     archivedAt = queryDatabaseCursor.getLong(archivedAtIndex);
                  }

                  boolean noForward;
                  // Any non-zero integer counts as true, so stored values 1 and 2 both give
                  // noForward true, and only 0 gives false.
                  if (queryDatabaseCursor.getInt(noForwardIndex) != 0) {
                     noForward = true;
                  } else {
                     noForward = false;
                  }

                  String pendingFrom;
                  if (queryDatabaseCursor.isNull(pendingFromIndex)) {
                     pendingFrom = null;
                  } else {
                     pendingFrom = queryDatabaseCursor.getString(pendingFromIndex);
                  }

                  // slowModeSec is read as a plain int with no null check, like createdAt.
                  int slowModeSec = queryDatabaseCursor.getInt(slowModeIndex);
                  arrayList.add(new GroupEntity(id, name, ownerAddr, createdAt, archivedAt, noForward, pendingFrom, slowModeSec));
               }

               return arrayList;
            } finally {
               queryDatabaseCursor.close();
               statement.release();
            }
         }
         case 2: {
            Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, statement);
            try {
               // Member rows use the same name lookup. Only joinedAt is read without a null check.
               int groupIdIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "groupId");
               int addrIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "addr");
               int roleIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "role");
               int joinedAtIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "joinedAt");
               ArrayList arrayList = new ArrayList(queryDatabaseCursor.getCount());

               while(queryDatabaseCursor.moveToNext()) {
                  String groupId;
                  if (queryDatabaseCursor.isNull(groupIdIndex)) {
                     groupId = null;
                  } else {
                     groupId = queryDatabaseCursor.getString(groupIdIndex);
                  }

                  String addr;
                  if (queryDatabaseCursor.isNull(addrIndex)) {
                     addr = null;
                  } else {
                     addr = queryDatabaseCursor.getString(addrIndex);
                  }

                  String role;
                  if (queryDatabaseCursor.isNull(roleIndex)) {
                     role = null;
                  } else {
                     role = queryDatabaseCursor.getString(roleIndex);
                  }

                  long joinedAt = queryDatabaseCursor.getLong(joinedAtIndex);
                  arrayList.add(new GroupMemberEntity(groupId, addr, role, joinedAt));
               }

               return arrayList;
            } finally {
               queryDatabaseCursor.close();
               statement.release();
            }
         }
         case 3: {
            Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, statement);
            try {
               // Both string kinds read column 0 by position instead of by name, so the query must
               // select the wanted value first.
               ArrayList arrayList = new ArrayList(queryDatabaseCursor.getCount());

               while(queryDatabaseCursor.moveToNext()) {
                  String value;
                  // A NULL in column 0 is kept as a null entry, so rows "a" and NULL give the list
                  // ["a", null].
                  if (queryDatabaseCursor.isNull(0)) {
                     value = null;
                  } else {
                     value = queryDatabaseCursor.getString(0);
                  }

                  arrayList.add(value);
               }

               return arrayList;
            } finally {
               queryDatabaseCursor.close();
               statement.release();
            }
         }
         case 4: {
            Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, statement);
            try {
               ArrayList arrayList = new ArrayList(queryDatabaseCursor.getCount());

               while(queryDatabaseCursor.moveToNext()) {
                  String value;
                  if (queryDatabaseCursor.isNull(0)) {
                     value = null;
                  } else {
                     value = queryDatabaseCursor.getString(0);
                  }

                  arrayList.add(value);
               }

               return arrayList;
            } finally {
               queryDatabaseCursor.close();
               statement.release();
            }
         }
         // Reached from call() for any kind outside 0 to 7, and maps each row to a moderation
         // entity.
         default: {
            Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, statement);
            try {
               int groupIdIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "groupId");
               int addrIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "addr");
               int bannedIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "banned");
               int mutedUntilIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "mutedUntil");
               ArrayList arrayList = new ArrayList(queryDatabaseCursor.getCount());

               while(queryDatabaseCursor.moveToNext()) {
                  String groupId;
                  if (queryDatabaseCursor.isNull(groupIdIndex)) {
                     groupId = null;
                  } else {
                     groupId = queryDatabaseCursor.getString(groupIdIndex);
                  }

                  String addr;
                  if (queryDatabaseCursor.isNull(addrIndex)) {
                     addr = null;
                  } else {
                     addr = queryDatabaseCursor.getString(addrIndex);
                  }

                  boolean banned;
                  // Same non-zero rule as noForward: 0 means not banned, and any other stored
                  // integer means banned.
                  if (queryDatabaseCursor.getInt(bannedIndex) != 0) {
                     banned = true;
                  } else {
                     banned = false;
                  }

                  // mutedUntil is read as a plain long, without the null check used for the text
                  // columns.
                  long mutedUntil = queryDatabaseCursor.getLong(mutedUntilIndex);
                  arrayList.add(new GroupModerationEntity(groupId, addr, banned, mutedUntil));
               }

               return arrayList;
            } finally {
               queryDatabaseCursor.close();
               statement.release();
            }
         }
      }
   }

   @Override
   public final Object call() {
      int kind = this.kind;
      Object result = null;
      RoomSQLiteQuery statement = this.statement;
      GroupDao_Impl dao = this.dao;

      switch (kind) {
         case 0: {
            Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, statement);

            try {
               int idIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "id");
               int nameIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "name");
               int ownerAddrIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "ownerAddr");
               int createdAtIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "createdAt");
               int archivedAtIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "archivedAt");
               int noForwardIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "noForward");
               int pendingFromIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "pendingFrom");
               int slowModeIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "slowModeSec");
               // Only the first row is mapped and any later rows are ignored. An empty cursor
               // leaves result null.
               if (queryDatabaseCursor.moveToFirst()) {
                  String id;
                  if (queryDatabaseCursor.isNull(idIndex)) {
                     id = null;
                  } else {
                     id = queryDatabaseCursor.getString(idIndex);
                  }

                  String name;
                  if (queryDatabaseCursor.isNull(nameIndex)) {
                     name = null;
                  } else {
                     name = queryDatabaseCursor.getString(nameIndex);
                  }

                  String ownerAddr;
                  if (queryDatabaseCursor.isNull(ownerAddrIndex)) {
                     ownerAddr = null;
                  } else {
                     ownerAddr = queryDatabaseCursor.getString(ownerAddrIndex);
                  }

                  long createdAt = queryDatabaseCursor.getLong(createdAtIndex);
                  Long archivedAt;
                  if (queryDatabaseCursor.isNull(archivedAtIndex)) {
                     archivedAt = null;
                  } else {
                     archivedAt = queryDatabaseCursor.getLong(archivedAtIndex);
                  }

                  boolean noForward;
                  // Uses the same rule as collect() with the test inverted: only 0 gives false.
                  if (queryDatabaseCursor.getInt(noForwardIndex) == 0) {
                     noForward = false;
                  } else {
                     noForward = true;
                  }

                  String pendingFrom;
                  if (queryDatabaseCursor.isNull(pendingFromIndex)) {
                     pendingFrom = null;
                  } else {
                     pendingFrom = queryDatabaseCursor.getString(pendingFromIndex);
                  }

                  int slowModeSec = queryDatabaseCursor.getInt(slowModeIndex);
                  result = new GroupEntity(id, name, ownerAddr, createdAt, archivedAt, noForward, pendingFrom, slowModeSec);
               }
            } finally {
               queryDatabaseCursor.close();
               statement.release();
            }

            return result;
         }
         case 1:
            return this.collect();
         case 2:
            return this.collect();
         case 3:
            return this.collect();
         case 4:
            return this.collect();
         case 5: {
            Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, statement);

            try {
               // Turns one integer into a Boolean: 3 gives true, 0 gives false, and either no row
               // or a NULL value returns null.
               if (queryDatabaseCursor.moveToFirst()) {
                  Integer value;
                  if (queryDatabaseCursor.isNull(0)) {
                     value = null;
                  } else {
                     value = queryDatabaseCursor.getInt(0);
                  }

                  if (value != null) {
                     result = value.intValue() != 0;
                  }
               }
            } finally {
               queryDatabaseCursor.close();
               statement.release();
            }

            return result;
         }
         case 6: {
            Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, statement);

            // the statement of this kind is released in finalize()
            try {
               // Returns column 0 of the first row as text, or null when there is no row or the
               // value is NULL.
               if (queryDatabaseCursor.moveToFirst() && !queryDatabaseCursor.isNull(0)) {
                  return queryDatabaseCursor.getString(0);
               }
               return result;
            } finally {
               // Only the cursor is closed here, so the query stays bound after the call returns.
               queryDatabaseCursor.close();
            }
         }
         case 7: {
            Cursor queryDatabaseCursor = ComposeHelpersKt.queryDatabaseCursor(dao.database, statement);

            try {
               int groupIdIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "groupId");
               int addrIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "addr");
               int bannedIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "banned");
               int mutedUntilIndex = ColumnUtil.getColumnIndex(queryDatabaseCursor, "mutedUntil");
               // Maps the first moderation row with the same rules as collect()'s default branch,
               // or returns null when there is none.
               if (queryDatabaseCursor.moveToFirst()) {
                  String groupId;
                  if (queryDatabaseCursor.isNull(groupIdIndex)) {
                     groupId = null;
                  } else {
                     groupId = queryDatabaseCursor.getString(groupIdIndex);
                  }

                  String addr;
                  if (queryDatabaseCursor.isNull(addrIndex)) {
                     addr = null;
                  } else {
                     addr = queryDatabaseCursor.getString(addrIndex);
                  }

                  boolean banned = queryDatabaseCursor.getInt(bannedIndex) != 0;
                  long mutedUntil = queryDatabaseCursor.getLong(mutedUntilIndex);
                  result = new GroupModerationEntity(groupId, addr, banned, mutedUntil);
               }
            } finally {
               queryDatabaseCursor.close();
               statement.release();
            }

            return result;
         }
         default:
            return this.collect();
      }
   }

   @Override
   public final void finalize() throws Throwable {
      // Kind 6 releases its query here and returns without calling super.finalize(). Every other
      // kind defers to the superclass, because its branch in call() releases the query itself.
      switch (this.kind) {
         case 6:
            this.statement.release();
            return;
         default:
            super.finalize();
      }
   }
}
