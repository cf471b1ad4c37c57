/*
 * Runs one parameterized update or delete against a DAO's shared SQLite statement, binding up to
 * three values and committing inside a transaction. The kind number picks the class that source is
 * cast to and the statement field it uses. source must be an instance of the class that kind
 * expects, or the cast throws. call() is the Callable entry point; it always delegates to write()
 * and returns Unit, and the affected-row count is discarded.
 */
package app.chat.data;

import androidx.room.RoomDatabase;

import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class StringWriteTask implements Callable {
   public final String value;
   /**
    * The class required depends on kind: 0 is DatabaseOwner, 1 is MessageDao2, 2 is ChatDatabase,
    * 3 is MessageReactionDao, and any other value is UserDaoImpl.
    */
   public final Object source;
   public final int kind;
   /**
    * The second bound value. write() casts it to String for every kind except 1, where it is cast
    * to Long.
    */
   public final Object extra;

   /**
    * Used for kinds whose extra is a String. Kind 1 goes through the other constructor, since
    * write() casts that kind's extra to Long.
    */
   public StringWriteTask(int kind, Object source, String value, String extra) {
      this.kind = kind;
      this.source = source;
      this.value = value;
      this.extra = extra;
   }

   /**
    * Fixes kind at 1, so the Long extra reaches the only branch that expects a Long.
    */
   public StringWriteTask(MessageDao2 source, Long extra, String value) {
      this.kind = 1;
      this.source = source;
      this.extra = extra;
      this.value = value;
   }

   public final Unit write() {
      Unit unit = Unit.INSTANCE;
      Object extra = this.extra;
      int kind = this.kind;
      String value = this.value;
      Object source = this.source;
      switch (kind) {
         case 0: {
            DatabaseOwner owner = (DatabaseOwner)source;
            SupportSQLiteStatement stmt = ((SharedSQLiteStatement)owner.stringPairStatement).acquire();

            // Null values go through bindNull, because bindString does not accept null.
            if (value == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value);
            }

            String id = (String)extra;
            if (id == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, id);
            }

            // The statement is released in the outer finally, so it returns to its shared pool
            // even when starting or running the transaction throws.
            try {
               ((RoomDatabase)((DatabaseOwner)source).database).beginTransaction();

               try {
                  // setTransactionSuccessful is reached only after the update completes. If
                  // executeUpdateDelete throws, endTransaction in the finally block rolls the
                  // change back.
                  stmt.executeUpdateDelete();
                  ((RoomDatabase)((DatabaseOwner)source).database).setTransactionSuccessful();
               } finally {
                  ((RoomDatabase)((DatabaseOwner)source).database).endTransaction();
               }
            } finally {
               ((SharedSQLiteStatement)owner.stringPairStatement).release(stmt);
            }

            return unit;
         }
         case 1: {
            MessageDao2 dao = (MessageDao2)source;
            SharedSQLiteStatement pool = dao.statementSlot16;
            // One field serves both to acquire and to release, so the statement goes back to the
            // pool it came from.
            SharedSQLiteStatement releasePool = dao.statementSlot16;
            SupportSQLiteStatement stmt = pool.acquire();
            Long toInt = (Long)extra;

            // The Long extra fills placeholders 1 and 2 and value fills placeholder 3, so extra 42
            // with value "m1" binds (42, 42, "m1").
            if (toInt == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindLong(1, toInt);
            }

            if (toInt == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindLong(2, toInt);
            }

            if (value == null) {
               stmt.bindNull(3);
            } else {
               stmt.bindString(3, value);
            }

            try {
               ((MessageDao2)source).database.beginTransaction();

               try {
                  stmt.executeUpdateDelete();
                  ((MessageDao2)source).database.setTransactionSuccessful();
               } finally {
                  ((MessageDao2)source).database.endTransaction();
               }
            } finally {
               releasePool.release(stmt);
            }

            return unit;
         }
         case 2: {
            // Same two-string binding and transaction pattern as kind 0, against
            // ChatDatabase.groupInserter.
            ChatDatabase chatDatabase = (ChatDatabase)source;
            SharedSQLiteStatement pool = chatDatabase.groupInserter;
            SharedSQLiteStatement releasePool = chatDatabase.groupInserter;
            SupportSQLiteStatement stmt = pool.acquire();

            if (value == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value);
            }

            String second = (String)extra;
            if (second == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, second);
            }

            try {
               ((ChatDatabase)source).database.beginTransaction();

               try {
                  stmt.executeUpdateDelete();
                  ((ChatDatabase)source).database.setTransactionSuccessful();
               } finally {
                  ((ChatDatabase)source).database.endTransaction();
               }
            } finally {
               releasePool.release(stmt);
            }

            return unit;
         }
         case 3: {
            // Same two-string binding against MessageReactionDao.deleteStatement, with value first
            // and extra second.
            MessageReactionDao reactionDao = (MessageReactionDao)source;
            SharedSQLiteStatement pool = reactionDao.deleteStatement;
            SharedSQLiteStatement releasePool = reactionDao.deleteStatement;
            SupportSQLiteStatement statement = pool.acquire();

            if (value == null) {
               statement.bindNull(1);
            } else {
               statement.bindString(1, value);
            }

            String chatId = (String)extra;
            if (chatId == null) {
               statement.bindNull(2);
            } else {
               statement.bindString(2, chatId);
            }

            try {
               ((MessageReactionDao)source).database.beginTransaction();

               try {
                  statement.executeUpdateDelete();
                  ((MessageReactionDao)source).database.setTransactionSuccessful();
               } finally {
                  ((MessageReactionDao)source).database.endTransaction();
               }
            } finally {
               releasePool.release(statement);
            }

            return unit;
         }
         // Reached for kind 4 and any other value outside 0 to 3. It binds two strings against
         // UserDaoImpl.updateAdapter.
         default: {
            UserDaoImpl userDao = (UserDaoImpl)source;
            SharedSQLiteStatement pool = userDao.updateAdapter;
            SharedSQLiteStatement releasePool = userDao.updateAdapter;
            SupportSQLiteStatement stmt = pool.acquire();

            if (value == null) {
               stmt.bindNull(1);
            } else {
               stmt.bindString(1, value);
            }

            String second = (String)extra;
            if (second == null) {
               stmt.bindNull(2);
            } else {
               stmt.bindString(2, second);
            }

            try {
               ((UserDaoImpl)source).database.beginTransaction();

               try {
                  stmt.executeUpdateDelete();
                  ((UserDaoImpl)source).database.setTransactionSuccessful();
               } finally {
                  ((UserDaoImpl)source).database.endTransaction();
               }
            } finally {
               releasePool.release(stmt);
            }

            return unit;
         }
      }
   }

   @Override
   public final Object call() {
      int kind = this.kind;
      Unit unit = Unit.INSTANCE;
      // Every kind takes the same path through write(); the branches differ only in their case
      // labels.
      switch (kind) {
         case 0:
            this.write();
            return unit;
         case 1:
            this.write();
            return unit;
         case 2:
            this.write();
            return unit;
         case 3:
            this.write();
            return unit;
         default:
            this.write();
            return unit;
      }
   }
}
