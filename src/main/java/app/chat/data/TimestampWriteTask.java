/*
 * Runs an update that binds only a timestamp, through a pooled shared statement inside a
 * transaction. Kind 0 uses a DatabaseOwner's timestampStatement, binds the timestamp to two
 * placeholders and returns Unit. Any other kind uses MessageDao2.statementSlot12, binds it once
 * and returns the affected-row count.
 */
package app.chat.data;

import androidx.room.RoomDatabase;

import kotlin.Unit;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.SharedSQLiteStatement;

import java.util.concurrent.Callable;

public final class TimestampWriteTask implements Callable {
   public final Object source;
   public final int kind;
   public final long timestamp;

   public TimestampWriteTask(Object source, int kind, long timestamp) {
      this.kind = kind;
      this.source = source;
      this.timestamp = timestamp;
   }

   @Override
   public final Object call() {
      int kind = this.kind;
      long timestamp = this.timestamp;
      Object source = this.source;
      switch (kind) {
         case 0: {
            DatabaseOwner owner = (DatabaseOwner)source;
            SupportSQLiteStatement statement = ((SharedSQLiteStatement)owner.timestampStatement).acquire();
            // The same value fills placeholders 1 and 2, so timestamp 500 binds (500, 500).
            statement.bindLong(1, timestamp);
            statement.bindLong(2, timestamp);

            try {
               ((RoomDatabase)((DatabaseOwner)source).database).beginTransaction();

               try {
                  statement.executeUpdateDelete();
                  ((RoomDatabase)((DatabaseOwner)source).database).setTransactionSuccessful();
               } finally {
                  ((RoomDatabase)((DatabaseOwner)source).database).endTransaction();
               }
            } finally {
               ((SharedSQLiteStatement)owner.timestampStatement).release(statement);
            }

            return Unit.INSTANCE;
         }
         default: {
            SharedSQLiteStatement pool = ((MessageDao2)source).statementSlot12;
            SupportSQLiteStatement statement = pool.acquire();
            statement.bindLong(1, timestamp);

            Integer updated;
            try {
               ((MessageDao2)source).database.beginTransaction();

               try {
                  // The int from executeUpdateDelete is boxed into an Integer. An update touching
                  // 3 rows returns 3, and one matching nothing returns 0.
                  updated = statement.executeUpdateDelete();
                  ((MessageDao2)source).database.setTransactionSuccessful();
               } finally {
                  ((MessageDao2)source).database.endTransaction();
               }
            } finally {
               // Runs after the transaction ends, even on failure. In that case the exception
               // propagates and no count is returned.
               pool.release(statement);
            }

            return updated;
         }
      }
   }
}
