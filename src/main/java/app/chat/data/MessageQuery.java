/*
 * Runs a prepared Room query against the DAO's database when called, and picks the result shape
 * from the integer kind. The result is one of: a list of MessageEntity rows, a single
 * MessageEntity, a list of strings from the first column, a list of RecipientLastTs pairs, or a
 * single Integer, Long or Boolean. call() sends each kind to a case it handles inline, to a
 * private row mapper, to dispatch(), or to the scalar helpers, and those helpers read kind again
 * to choose their own branch. All paths share the same three final fields and close their cursor
 * in a finally block. For kinds 0, 1, 13, 16 and 17 the query is not released after reading;
 * finalize() releases it.
 */
package app.chat.data;

import android.database.Cursor;

import app.dao.ComposeHelpersKt;
import androidx.room.RoomSQLiteQuery;
import columns.ColumnUtil;

import com.bratenor.messenger.data.entities.MessageEntity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

// Runs one of the message queries, picked by kind, and maps its cursor.
public final class MessageQuery implements Callable {
   /**
    * Selects the branch in call(), dispatch(), queryInt() and finalize(). Values 0 through 16 have
    * explicit cases in call(); any other value, negatives included, falls through both defaults to
    * the full message-row mapper.
    */
   public final int kind;
   /**
    * Only its database field is used, as the database that every cursor is opened against.
    */
   public final MessageDao2 dao;
   /**
    * Shared by every branch. Branches that release it do so in a finally block after the cursor is
    * closed, so the release happens whether mapping returns or throws.
    */
   public final RoomSQLiteQuery query;

   /**
    * Stores the three values without checks; nothing touches the database until call().
    */
   public MessageQuery(MessageDao2 dao, RoomSQLiteQuery query, int kind) {
      this.kind = kind;
      this.dao = dao;
      this.query = query;
   }

   /**
    * Returns Object so one class can serve every kind: a List, a MessageEntity, an Integer, a Long
    * or a Boolean. The single-row and scalar kinds return null when the cursor is empty.
    */
   @Override
   public final Object call() {
      // The locals are used only by the inline cases 2 and 11; the helper methods read the fields
      // themselves.
      int k = kind;
      RoomSQLiteQuery q = query;
      MessageDao2 d = dao;
      switch (k) {
         // Kinds 0 and 1 map every message row but leave the query unreleased; finalize() releases
         // it for these two kinds.
         case 0:
            return loadMessages();
         case 1:
            return loadMessagesRaw();
         case 2: {
            // Single message or null, then releases the query
            Cursor cur = ComposeHelpersKt.queryDatabaseCursor(d.database, q);
            try {
               // Each index is looked up once by column name before any row is read, so the
               // mapping does not rely on the SELECT's column order. The 28 lookups, i0 through
               // i27, line up one-to-one with the MessageEntity constructor arguments below.
               int i0 = ColumnUtil.getColumnIndex(cur, "id");
               int i1 = ColumnUtil.getColumnIndex(cur, "senderId");
               int i2 = ColumnUtil.getColumnIndex(cur, "recipientId");
               int i3 = ColumnUtil.getColumnIndex(cur, "ephemeralKey");
               int i4 = ColumnUtil.getColumnIndex(cur, "ciphertext");
               int i5 = ColumnUtil.getColumnIndex(cur, "nonce");
               int i6 = ColumnUtil.getColumnIndex(cur, "timestamp");
               int i7 = ColumnUtil.getColumnIndex(cur, "delivered");
               int i8 = ColumnUtil.getColumnIndex(cur, "readAt");
               int i9 = ColumnUtil.getColumnIndex(cur, "plaintext");
               int i10 = ColumnUtil.getColumnIndex(cur, "isOutgoing");
               int i11 = ColumnUtil.getColumnIndex(cur, "replyToId");
               int i12 = ColumnUtil.getColumnIndex(cur, "editedAt");
               int i13 = ColumnUtil.getColumnIndex(cur, "burnAfterSec");
               int i14 = ColumnUtil.getColumnIndex(cur, "burnTriggerAt");
               int i15 = ColumnUtil.getColumnIndex(cur, "starred");
               int i16 = ColumnUtil.getColumnIndex(cur, "starredAt");
               int i17 = ColumnUtil.getColumnIndex(cur, "transcript");
               int i18 = ColumnUtil.getColumnIndex(cur, "tags");
               int i19 = ColumnUtil.getColumnIndex(cur, "translatedText");
               int i20 = ColumnUtil.getColumnIndex(cur, "translatedLang");
               int i21 = ColumnUtil.getColumnIndex(cur, "viewOnce");
               int i22 = ColumnUtil.getColumnIndex(cur, "noForward");
               int i23 = ColumnUtil.getColumnIndex(cur, "viewedAt");
               int i24 = ColumnUtil.getColumnIndex(cur, "spamVerdict");
               int i25 = ColumnUtil.getColumnIndex(cur, "spamReason");
               int i26 = ColumnUtil.getColumnIndex(cur, "voiceSummary");
               int i27 = ColumnUtil.getColumnIndex(cur, "sendError");
               MessageEntity row = null;
               // moveToFirst() is false for an empty result, which leaves row null; any rows after
               // the first are ignored.
               if (cur.moveToFirst()) {
                  String s0 = cur.isNull(i0) ? null : cur.getString(i0);
                  String s1 = cur.isNull(i1) ? null : cur.getString(i1);
                  String s2 = cur.isNull(i2) ? null : cur.getString(i2);
                  String s3 = cur.isNull(i3) ? null : cur.getString(i3);
                  String s4 = cur.isNull(i4) ? null : cur.getString(i4);
                  String s5 = cur.isNull(i5) ? null : cur.getString(i5);
                  // timestamp is read without an isNull check, unlike the nullable columns, and is
                  // passed on as a primitive long.
                  long l0 = cur.getLong(i6);
                  // Flags are stored as integers and any nonzero value becomes true, so 0 maps to
                  // false while 1 or 2 both map to true.
                  boolean b0 = cur.getInt(i7) != 0;
                  // Nullable numeric columns are tested with isNull first and boxed only when
                  // present, so a NULL readAt stays null instead of turning into 0.
                  Long l1 = cur.isNull(i8) ? null : Long.valueOf(cur.getLong(i8));
                  String s6 = cur.isNull(i9) ? null : cur.getString(i9);
                  boolean b1 = cur.getInt(i10) != 0;
                  String s7 = cur.isNull(i11) ? null : cur.getString(i11);
                  Long l2 = cur.isNull(i12) ? null : Long.valueOf(cur.getLong(i12));
                  // burnAfterSec is the one nullable numeric column boxed as an Integer rather
                  // than a Long.
                  Integer i13v = cur.isNull(i13) ? null : Integer.valueOf(cur.getInt(i13));
                  Long l3 = cur.isNull(i14) ? null : Long.valueOf(cur.getLong(i14));
                  boolean b2 = cur.getInt(i15) != 0;
                  Long l4 = cur.isNull(i16) ? null : Long.valueOf(cur.getLong(i16));
                  // transcript, tags and the translation pair are taken as raw nullable strings
                  // with no parsing; tags arrives as a single string.
                  String s8 = cur.isNull(i17) ? null : cur.getString(i17);
                  String s9 = cur.isNull(i18) ? null : cur.getString(i18);
                  String s10 = cur.isNull(i19) ? null : cur.getString(i19);
                  String s11 = cur.isNull(i20) ? null : cur.getString(i20);
                  boolean b3 = cur.getInt(i21) != 0;
                  boolean b4 = cur.getInt(i22) != 0;
                  Long l5 = cur.isNull(i23) ? null : Long.valueOf(cur.getLong(i23));
                  String s12 = cur.isNull(i24) ? null : cur.getString(i24);
                  String s13 = cur.isNull(i25) ? null : cur.getString(i25);
                  String s14 = cur.isNull(i26) ? null : cur.getString(i26);
                  String s15 = cur.isNull(i27) ? null : cur.getString(i27);
                  // The argument order matches i0 through i27 exactly. Many neighbouring arguments
                  // share a type, so reordering either list would compile but swap fields
                  // silently.
                  row = new MessageEntity(s0, s1, s2, s3, s4, s5,
                        l0, b0, l1, s6, b1, s7,
                        l2, i13v, l3, b2, l4,
                        s8, s9, s10, s11, b3, b4,
                        l5, s12, s13, s14, s15);
               }
               // The value is returned from inside try; the finally block still closes the cursor
               // and releases the query before the caller receives it.
               return row;
            } finally {
               // The cursor is closed before the query is released, so the release always comes
               // after every read from it.
               cur.close();
               q.release();
            }
         }
         case 3:
            return loadMessagesAndRelease();
         // Kind 4 returns column 0 of every row as strings. Kinds 5 and 15 return a single Long,
         // and both release the query.
         case 4:
            return loadIdStrings();
         case 5:
            return queryLong();
         case 6:
            return loadMessagesWithRelease();
         case 7:
            return loadMessagesWithReleaseAlt();
         // dispatch() switches on kind again. Kind 8 builds RecipientLastTs pairs, 9 maps full
         // rows and releases, 12 and 14 read string ids, and 16 maps full rows without releasing.
         case 8:
            return dispatch();
         case 9:
            return dispatch();
         // Kinds 10 and 13 both use queryInt(), which releases the query only for 10; kind 13
         // relies on finalize() for its release.
         case 10:
            return queryInt();
         case 11: {
            // Boolean from column 0 or null, then releases the query
            Cursor cur = ComposeHelpersKt.queryDatabaseCursor(d.database, q);
            try {
               Boolean result = null;
               if (cur.moveToFirst()) {
                  // SQLite hands booleans back as integers. A NULL in column 0 leaves result null,
                  // as does an empty cursor, so callers can tell no value apart from false; for
                  // example 0 gives false and 5 gives true.
                  Integer v = cur.isNull(0) ? null : cur.getInt(0);
                  if (v != null) result = !(v == 0);
               }
               return result;
            } finally {
               cur.close();
               q.release();
            }
         }
         case 12:
            return dispatch();
         case 13:
            return queryInt();
         case 14:
            return dispatch();
         case 15:
            return queryLong();
         case 16:
            return dispatch();
         // Any kind above 16 or below 0 reaches dispatch()'s default, which maps full message rows
         // without releasing the query.
         default:
            return dispatch();
      }
   }

   // Kinds that don't release their query after reading release it here
   @Override
   public final void finalize() throws Throwable {
      int k = kind;
      RoomSQLiteQuery q = query;
      switch (k) {
         case 0:
            q.release();
            break;
         case 1:
            q.release();
            break;
         case 13:
            q.release();
            break;
         case 16:
            q.release();
            break;
         case 17:
            q.release();
            break;
         // Kinds that already released the query in their read path land here, so release() does
         // not run a second time for them.
         default:
            super.finalize();
            break;
      }
   }

   // ---- maps all message columns, does not release the query ----
   private ArrayList loadMessages() {
      // The cursor is opened before the try, so if running the query fails there is no cursor left
      // to close.
      Cursor cur = ComposeHelpersKt.queryDatabaseCursor(dao.database, query);
      try {
         int i0 = ColumnUtil.getColumnIndex(cur, "id");
         int i1 = ColumnUtil.getColumnIndex(cur, "senderId");
         int i2 = ColumnUtil.getColumnIndex(cur, "recipientId");
         int i3 = ColumnUtil.getColumnIndex(cur, "ephemeralKey");
         int i4 = ColumnUtil.getColumnIndex(cur, "ciphertext");
         int i5 = ColumnUtil.getColumnIndex(cur, "nonce");
         int i6 = ColumnUtil.getColumnIndex(cur, "timestamp");
         int i7 = ColumnUtil.getColumnIndex(cur, "delivered");
         int i8 = ColumnUtil.getColumnIndex(cur, "readAt");
         int i9 = ColumnUtil.getColumnIndex(cur, "plaintext");
         int i10 = ColumnUtil.getColumnIndex(cur, "isOutgoing");
         int i11 = ColumnUtil.getColumnIndex(cur, "replyToId");
         int i12 = ColumnUtil.getColumnIndex(cur, "editedAt");
         int i13 = ColumnUtil.getColumnIndex(cur, "burnAfterSec");
         int i14 = ColumnUtil.getColumnIndex(cur, "burnTriggerAt");
         int i15 = ColumnUtil.getColumnIndex(cur, "starred");
         int i16 = ColumnUtil.getColumnIndex(cur, "starredAt");
         int i17 = ColumnUtil.getColumnIndex(cur, "transcript");
         int i18 = ColumnUtil.getColumnIndex(cur, "tags");
         int i19 = ColumnUtil.getColumnIndex(cur, "translatedText");
         int i20 = ColumnUtil.getColumnIndex(cur, "translatedLang");
         int i21 = ColumnUtil.getColumnIndex(cur, "viewOnce");
         int i22 = ColumnUtil.getColumnIndex(cur, "noForward");
         int i23 = ColumnUtil.getColumnIndex(cur, "viewedAt");
         int i24 = ColumnUtil.getColumnIndex(cur, "spamVerdict");
         int i25 = ColumnUtil.getColumnIndex(cur, "spamReason");
         int i26 = ColumnUtil.getColumnIndex(cur, "voiceSummary");
         int i27 = ColumnUtil.getColumnIndex(cur, "sendError");
         // getCount() only sizes the list up front; the list holds exactly the rows that
         // moveToNext() visits.
         ArrayList list = new ArrayList(cur.getCount());
         // A fresh cursor sits before the first row, so the first moveToNext() lands on row 0 and
         // the loop stops after the last row.
         while (cur.moveToNext()) {
            String a0 = cur.isNull(i0) ? null : cur.getString(i0);
            String a1 = cur.isNull(i1) ? null : cur.getString(i1);
            String a2 = cur.isNull(i2) ? null : cur.getString(i2);
            String a3 = cur.isNull(i3) ? null : cur.getString(i3);
            String a4 = cur.isNull(i4) ? null : cur.getString(i4);
            String a5 = cur.isNull(i5) ? null : cur.getString(i5);
            // Per-row reads follow the same null rules as the single-row case: nullable columns
            // are tested with isNull, while timestamp and the flags are read directly.
            long l = cur.getLong(i6);
            boolean bb0 = cur.getInt(i7) != 0;
            Long l0 = cur.isNull(i8) ? null : Long.valueOf(cur.getLong(i8));
            String a9 = cur.isNull(i9) ? null : cur.getString(i9);
            boolean b1 = cur.getInt(i10) != 0;
            String a11 = cur.isNull(i11) ? null : cur.getString(i11);
            Long l1 = cur.isNull(i12) ? null : Long.valueOf(cur.getLong(i12));
            Integer i13v = cur.isNull(i13) ? null : Integer.valueOf(cur.getInt(i13));
            Long l2 = cur.isNull(i14) ? null : Long.valueOf(cur.getLong(i14));
            boolean b15 = cur.getInt(i15) != 0;
            Long l3 = cur.isNull(i16) ? null : Long.valueOf(cur.getLong(i16));
            String a17 = cur.isNull(i17) ? null : cur.getString(i17);
            String a18 = cur.isNull(i18) ? null : cur.getString(i18);
            String a19 = cur.isNull(i19) ? null : cur.getString(i19);
            String a20 = cur.isNull(i20) ? null : cur.getString(i20);
            boolean b21 = cur.getInt(i21) != 0;
            boolean b22 = cur.getInt(i22) != 0;
            Long l4 = cur.isNull(i23) ? null : Long.valueOf(cur.getLong(i23));
            String a24 = cur.isNull(i24) ? null : cur.getString(i24);
            String a25 = cur.isNull(i25) ? null : cur.getString(i25);
            String a26 = cur.isNull(i26) ? null : cur.getString(i26);
            String a27 = cur.isNull(i27) ? null : cur.getString(i27);
            list.add(new MessageEntity(a0, a1, a2, a3, a4, a5,
                  l, bb0, l0, a9, b1, a11,
                  l1, i13v, l2, b15, l3,
                  a17, a18, a19, a20, b21, b22,
                  l4, a24, a25, a26, a27));
         }
         return list;
      } finally {
         // Only the cursor is closed here; for kinds 0, 16 and 17 the query is released by
         // finalize().
         cur.close();
      }
   }

   // ---- kind 1: same row mapper, no release ----
   private ArrayList loadMessagesRaw() {
      Cursor cur = ComposeHelpersKt.queryDatabaseCursor(dao.database, query);
      try {
         int i0 = ColumnUtil.getColumnIndex(cur, "id");
         int i1 = ColumnUtil.getColumnIndex(cur, "senderId");
         int i2 = ColumnUtil.getColumnIndex(cur, "recipientId");
         int i3 = ColumnUtil.getColumnIndex(cur, "ephemeralKey");
         int i4 = ColumnUtil.getColumnIndex(cur, "ciphertext");
         int i5 = ColumnUtil.getColumnIndex(cur, "nonce");
         int i6 = ColumnUtil.getColumnIndex(cur, "timestamp");
         int i7 = ColumnUtil.getColumnIndex(cur, "delivered");
         int i8 = ColumnUtil.getColumnIndex(cur, "readAt");
         int i9 = ColumnUtil.getColumnIndex(cur, "plaintext");
         int i10 = ColumnUtil.getColumnIndex(cur, "isOutgoing");
         int i11 = ColumnUtil.getColumnIndex(cur, "replyToId");
         int i12 = ColumnUtil.getColumnIndex(cur, "editedAt");
         int i13 = ColumnUtil.getColumnIndex(cur, "burnAfterSec");
         int i14 = ColumnUtil.getColumnIndex(cur, "burnTriggerAt");
         int i15 = ColumnUtil.getColumnIndex(cur, "starred");
         int i16 = ColumnUtil.getColumnIndex(cur, "starredAt");
         int i17 = ColumnUtil.getColumnIndex(cur, "transcript");
         int i18 = ColumnUtil.getColumnIndex(cur, "tags");
         int i19 = ColumnUtil.getColumnIndex(cur, "translatedText");
         int i20 = ColumnUtil.getColumnIndex(cur, "translatedLang");
         int i21 = ColumnUtil.getColumnIndex(cur, "viewOnce");
         int i22 = ColumnUtil.getColumnIndex(cur, "noForward");
         int i23 = ColumnUtil.getColumnIndex(cur, "viewedAt");
         int i24 = ColumnUtil.getColumnIndex(cur, "spamVerdict");
         int i25 = ColumnUtil.getColumnIndex(cur, "spamReason");
         int i26 = ColumnUtil.getColumnIndex(cur, "voiceSummary");
         int i27 = ColumnUtil.getColumnIndex(cur, "sendError");
         ArrayList list = new ArrayList(cur.getCount());
         while (cur.moveToNext()) {
            String a0 = cur.isNull(i0) ? null : cur.getString(i0);
            String a1 = cur.isNull(i1) ? null : cur.getString(i1);
            String a2 = cur.isNull(i2) ? null : cur.getString(i2);
            String a3 = cur.isNull(i3) ? null : cur.getString(i3);
            String a4 = cur.isNull(i4) ? null : cur.getString(i4);
            String a5 = cur.isNull(i5) ? null : cur.getString(i5);
            long l = cur.getLong(i6);
            boolean bb0 = cur.getInt(i7) != 0;
            Long l0 = cur.isNull(i8) ? null : Long.valueOf(cur.getLong(i8));
            String a9 = cur.isNull(i9) ? null : cur.getString(i9);
            boolean b1 = cur.getInt(i10) != 0;
            String a11 = cur.isNull(i11) ? null : cur.getString(i11);
            Long l1 = cur.isNull(i12) ? null : Long.valueOf(cur.getLong(i12));
            Integer i13v = cur.isNull(i13) ? null : Integer.valueOf(cur.getInt(i13));
            Long l2 = cur.isNull(i14) ? null : Long.valueOf(cur.getLong(i14));
            boolean b15 = cur.getInt(i15) != 0;
            Long l3 = cur.isNull(i16) ? null : Long.valueOf(cur.getLong(i16));
            String a17 = cur.isNull(i17) ? null : cur.getString(i17);
            String a18 = cur.isNull(i18) ? null : cur.getString(i18);
            String a19 = cur.isNull(i19) ? null : cur.getString(i19);
            String a20 = cur.isNull(i20) ? null : cur.getString(i20);
            boolean b21 = cur.getInt(i21) != 0;
            boolean b22 = cur.getInt(i22) != 0;
            Long l4 = cur.isNull(i23) ? null : Long.valueOf(cur.getLong(i23));
            String a24 = cur.isNull(i24) ? null : cur.getString(i24);
            String a25 = cur.isNull(i25) ? null : cur.getString(i25);
            String a26 = cur.isNull(i26) ? null : cur.getString(i26);
            String a27 = cur.isNull(i27) ? null : cur.getString(i27);
            list.add(new MessageEntity(a0, a1, a2, a3, a4, a5,
                  l, bb0, l0, a9, b1, a11,
                  l1, i13v, l2, b15, l3,
                  a17, a18, a19, a20, b21, b22,
                  l4, a24, a25, a26, a27));
         }
         return list;
      } finally {
         // As with kind 0, the query is left for finalize() to release.
         cur.close();
      }
   }

   // ---- kind 3: row mapper, releases after mapping ----
   private ArrayList loadMessagesAndRelease() {
      Cursor cur = ComposeHelpersKt.queryDatabaseCursor(dao.database, query);
      try {
         int i0 = ColumnUtil.getColumnIndex(cur, "id");
         int i1 = ColumnUtil.getColumnIndex(cur, "senderId");
         int i2 = ColumnUtil.getColumnIndex(cur, "recipientId");
         int i3 = ColumnUtil.getColumnIndex(cur, "ephemeralKey");
         int i4 = ColumnUtil.getColumnIndex(cur, "ciphertext");
         int i5 = ColumnUtil.getColumnIndex(cur, "nonce");
         int i6 = ColumnUtil.getColumnIndex(cur, "timestamp");
         int i7 = ColumnUtil.getColumnIndex(cur, "delivered");
         int i8 = ColumnUtil.getColumnIndex(cur, "readAt");
         int i9 = ColumnUtil.getColumnIndex(cur, "plaintext");
         int i10 = ColumnUtil.getColumnIndex(cur, "isOutgoing");
         int i11 = ColumnUtil.getColumnIndex(cur, "replyToId");
         int i12 = ColumnUtil.getColumnIndex(cur, "editedAt");
         int i13 = ColumnUtil.getColumnIndex(cur, "burnAfterSec");
         int i14 = ColumnUtil.getColumnIndex(cur, "burnTriggerAt");
         int i15 = ColumnUtil.getColumnIndex(cur, "starred");
         int i16 = ColumnUtil.getColumnIndex(cur, "starredAt");
         int i17 = ColumnUtil.getColumnIndex(cur, "transcript");
         int i18 = ColumnUtil.getColumnIndex(cur, "tags");
         int i19 = ColumnUtil.getColumnIndex(cur, "translatedText");
         int i20 = ColumnUtil.getColumnIndex(cur, "translatedLang");
         int i21 = ColumnUtil.getColumnIndex(cur, "viewOnce");
         int i22 = ColumnUtil.getColumnIndex(cur, "noForward");
         int i23 = ColumnUtil.getColumnIndex(cur, "viewedAt");
         int i24 = ColumnUtil.getColumnIndex(cur, "spamVerdict");
         int i25 = ColumnUtil.getColumnIndex(cur, "spamReason");
         int i26 = ColumnUtil.getColumnIndex(cur, "voiceSummary");
         int i27 = ColumnUtil.getColumnIndex(cur, "sendError");
         ArrayList list = new ArrayList(cur.getCount());
         while (cur.moveToNext()) {
            String a0 = cur.isNull(i0) ? null : cur.getString(i0);
            String a1 = cur.isNull(i1) ? null : cur.getString(i1);
            String a2 = cur.isNull(i2) ? null : cur.getString(i2);
            String a3 = cur.isNull(i3) ? null : cur.getString(i3);
            String a4 = cur.isNull(i4) ? null : cur.getString(i4);
            String a5 = cur.isNull(i5) ? null : cur.getString(i5);
            long l = cur.getLong(i6);
            boolean bb0 = cur.getInt(i7) != 0;
            Long l0 = cur.isNull(i8) ? null : Long.valueOf(cur.getLong(i8));
            String a9 = cur.isNull(i9) ? null : cur.getString(i9);
            boolean b1 = cur.getInt(i10) != 0;
            String a11 = cur.isNull(i11) ? null : cur.getString(i11);
            Long l1 = cur.isNull(i12) ? null : Long.valueOf(cur.getLong(i12));
            Integer i13v = cur.isNull(i13) ? null : Integer.valueOf(cur.getInt(i13));
            Long l2 = cur.isNull(i14) ? null : Long.valueOf(cur.getLong(i14));
            boolean b15 = cur.getInt(i15) != 0;
            Long l3 = cur.isNull(i16) ? null : Long.valueOf(cur.getLong(i16));
            String a17 = cur.isNull(i17) ? null : cur.getString(i17);
            String a18 = cur.isNull(i18) ? null : cur.getString(i18);
            String a19 = cur.isNull(i19) ? null : cur.getString(i19);
            String a20 = cur.isNull(i20) ? null : cur.getString(i20);
            boolean b21 = cur.getInt(i21) != 0;
            boolean b22 = cur.getInt(i22) != 0;
            Long l4 = cur.isNull(i23) ? null : Long.valueOf(cur.getLong(i23));
            String a24 = cur.isNull(i24) ? null : cur.getString(i24);
            String a25 = cur.isNull(i25) ? null : cur.getString(i25);
            String a26 = cur.isNull(i26) ? null : cur.getString(i26);
            String a27 = cur.isNull(i27) ? null : cur.getString(i27);
            list.add(new MessageEntity(a0, a1, a2, a3, a4, a5,
                  l, bb0, l0, a9, b1, a11,
                  l1, i13v, l2, b15, l3,
                  a17, a18, a19, a20, b21, b22,
                  l4, a24, a25, a26, a27));
         }
         return list;
      } finally {
         cur.close();
         // The release sits in the same finally as the close, so a failure partway through mapping
         // still gives the query back.
         query.release();
      }
   }

   // ---- maps cursor col 0 to strings, release ----
   private ArrayList loadIdStrings() {
      Cursor cur = ComposeHelpersKt.queryDatabaseCursor(dao.database, query);
      try {
         // Typed as ArrayList<String> inside, but the method returns the raw ArrayList type, so
         // callers see the elements as Object.
         ArrayList<String> list = new ArrayList<>(cur.getCount());
         while (cur.moveToNext()) {
            // Column 0 is read by position, not by name, so the query has to select the wanted
            // value first.
            list.add(cur.isNull(0) ? null : cur.getString(0));
         }
         return list;
      } finally {
         cur.close();
         query.release();
      }
   }

   // ---- row mapper with release ----
   private ArrayList loadMessagesWithRelease() {
      Cursor cur = ComposeHelpersKt.queryDatabaseCursor(dao.database, query);
      try {
         int i0 = ColumnUtil.getColumnIndex(cur, "id");
         int i1 = ColumnUtil.getColumnIndex(cur, "senderId");
         int i2 = ColumnUtil.getColumnIndex(cur, "recipientId");
         int i3 = ColumnUtil.getColumnIndex(cur, "ephemeralKey");
         int i4 = ColumnUtil.getColumnIndex(cur, "ciphertext");
         int i5 = ColumnUtil.getColumnIndex(cur, "nonce");
         int i6 = ColumnUtil.getColumnIndex(cur, "timestamp");
         int i7 = ColumnUtil.getColumnIndex(cur, "delivered");
         int i8 = ColumnUtil.getColumnIndex(cur, "readAt");
         int i9 = ColumnUtil.getColumnIndex(cur, "plaintext");
         int i10 = ColumnUtil.getColumnIndex(cur, "isOutgoing");
         int i11 = ColumnUtil.getColumnIndex(cur, "replyToId");
         int i12 = ColumnUtil.getColumnIndex(cur, "editedAt");
         int i13 = ColumnUtil.getColumnIndex(cur, "burnAfterSec");
         int i14 = ColumnUtil.getColumnIndex(cur, "burnTriggerAt");
         int i15 = ColumnUtil.getColumnIndex(cur, "starred");
         int i16 = ColumnUtil.getColumnIndex(cur, "starredAt");
         int i17 = ColumnUtil.getColumnIndex(cur, "transcript");
         int i18 = ColumnUtil.getColumnIndex(cur, "tags");
         int i19 = ColumnUtil.getColumnIndex(cur, "translatedText");
         int i20 = ColumnUtil.getColumnIndex(cur, "translatedLang");
         int i21 = ColumnUtil.getColumnIndex(cur, "viewOnce");
         int i22 = ColumnUtil.getColumnIndex(cur, "noForward");
         int i23 = ColumnUtil.getColumnIndex(cur, "viewedAt");
         int i24 = ColumnUtil.getColumnIndex(cur, "spamVerdict");
         int i25 = ColumnUtil.getColumnIndex(cur, "spamReason");
         int i26 = ColumnUtil.getColumnIndex(cur, "voiceSummary");
         int i27 = ColumnUtil.getColumnIndex(cur, "sendError");
         // Presized from getCount() like the other mappers; with zero rows the loop never runs and
         // an empty list is returned.
         ArrayList list = new ArrayList(cur.getCount());
         while (cur.moveToNext()) {
            String a0 = cur.isNull(i0) ? null : cur.getString(i0);
            String a1 = cur.isNull(i1) ? null : cur.getString(i1);
            String a2 = cur.isNull(i2) ? null : cur.getString(i2);
            String a3 = cur.isNull(i3) ? null : cur.getString(i3);
            String a4 = cur.isNull(i4) ? null : cur.getString(i4);
            String a5 = cur.isNull(i5) ? null : cur.getString(i5);
            long l = cur.getLong(i6);
            boolean bb0 = cur.getInt(i7) != 0;
            Long l0 = cur.isNull(i8) ? null : Long.valueOf(cur.getLong(i8));
            String a9 = cur.isNull(i9) ? null : cur.getString(i9);
            boolean b1 = cur.getInt(i10) != 0;
            String a11 = cur.isNull(i11) ? null : cur.getString(i11);
            Long l1 = cur.isNull(i12) ? null : Long.valueOf(cur.getLong(i12));
            Integer i13v = cur.isNull(i13) ? null : Integer.valueOf(cur.getInt(i13));
            Long l2 = cur.isNull(i14) ? null : Long.valueOf(cur.getLong(i14));
            boolean b15 = cur.getInt(i15) != 0;
            Long l3 = cur.isNull(i16) ? null : Long.valueOf(cur.getLong(i16));
            String a17 = cur.isNull(i17) ? null : cur.getString(i17);
            String a18 = cur.isNull(i18) ? null : cur.getString(i18);
            String a19 = cur.isNull(i19) ? null : cur.getString(i19);
            String a20 = cur.isNull(i20) ? null : cur.getString(i20);
            boolean b21 = cur.getInt(i21) != 0;
            boolean b22 = cur.getInt(i22) != 0;
            Long l4 = cur.isNull(i23) ? null : Long.valueOf(cur.getLong(i23));
            String a24 = cur.isNull(i24) ? null : cur.getString(i24);
            String a25 = cur.isNull(i25) ? null : cur.getString(i25);
            String a26 = cur.isNull(i26) ? null : cur.getString(i26);
            String a27 = cur.isNull(i27) ? null : cur.getString(i27);
            list.add(new MessageEntity(a0, a1, a2, a3, a4, a5,
                  l, bb0, l0, a9, b1, a11,
                  l1, i13v, l2, b15, l3,
                  a17, a18, a19, a20, b21, b22,
                  l4, a24, a25, a26, a27));
         }
         return list;
      } finally {
         cur.close();
         query.release();
      }
   }

   // ---- kind 7: same as kind 6 ----
   private ArrayList loadMessagesWithReleaseAlt() {
      Cursor cur = ComposeHelpersKt.queryDatabaseCursor(dao.database, query);
      try {
         int i0 = ColumnUtil.getColumnIndex(cur, "id");
         int i1 = ColumnUtil.getColumnIndex(cur, "senderId");
         int i2 = ColumnUtil.getColumnIndex(cur, "recipientId");
         int i3 = ColumnUtil.getColumnIndex(cur, "ephemeralKey");
         int i4 = ColumnUtil.getColumnIndex(cur, "ciphertext");
         int i5 = ColumnUtil.getColumnIndex(cur, "nonce");
         int i6 = ColumnUtil.getColumnIndex(cur, "timestamp");
         int i7 = ColumnUtil.getColumnIndex(cur, "delivered");
         int i8 = ColumnUtil.getColumnIndex(cur, "readAt");
         int i9 = ColumnUtil.getColumnIndex(cur, "plaintext");
         int i10 = ColumnUtil.getColumnIndex(cur, "isOutgoing");
         int i11 = ColumnUtil.getColumnIndex(cur, "replyToId");
         int i12 = ColumnUtil.getColumnIndex(cur, "editedAt");
         int i13 = ColumnUtil.getColumnIndex(cur, "burnAfterSec");
         int i14 = ColumnUtil.getColumnIndex(cur, "burnTriggerAt");
         int i15 = ColumnUtil.getColumnIndex(cur, "starred");
         int i16 = ColumnUtil.getColumnIndex(cur, "starredAt");
         int i17 = ColumnUtil.getColumnIndex(cur, "transcript");
         int i18 = ColumnUtil.getColumnIndex(cur, "tags");
         int i19 = ColumnUtil.getColumnIndex(cur, "translatedText");
         int i20 = ColumnUtil.getColumnIndex(cur, "translatedLang");
         int i21 = ColumnUtil.getColumnIndex(cur, "viewOnce");
         int i22 = ColumnUtil.getColumnIndex(cur, "noForward");
         int i23 = ColumnUtil.getColumnIndex(cur, "viewedAt");
         int i24 = ColumnUtil.getColumnIndex(cur, "spamVerdict");
         int i25 = ColumnUtil.getColumnIndex(cur, "spamReason");
         int i26 = ColumnUtil.getColumnIndex(cur, "voiceSummary");
         int i27 = ColumnUtil.getColumnIndex(cur, "sendError");
         ArrayList list = new ArrayList(cur.getCount());
         while (cur.moveToNext()) {
            String a0 = cur.isNull(i0) ? null : cur.getString(i0);
            String a1 = cur.isNull(i1) ? null : cur.getString(i1);
            String a2 = cur.isNull(i2) ? null : cur.getString(i2);
            String a3 = cur.isNull(i3) ? null : cur.getString(i3);
            String a4 = cur.isNull(i4) ? null : cur.getString(i4);
            String a5 = cur.isNull(i5) ? null : cur.getString(i5);
            long l = cur.getLong(i6);
            boolean bb0 = cur.getInt(i7) != 0;
            Long l0 = cur.isNull(i8) ? null : Long.valueOf(cur.getLong(i8));
            String a9 = cur.isNull(i9) ? null : cur.getString(i9);
            boolean b1 = cur.getInt(i10) != 0;
            String a11 = cur.isNull(i11) ? null : cur.getString(i11);
            Long l1 = cur.isNull(i12) ? null : Long.valueOf(cur.getLong(i12));
            Integer i13v = cur.isNull(i13) ? null : Integer.valueOf(cur.getInt(i13));
            Long l2 = cur.isNull(i14) ? null : Long.valueOf(cur.getLong(i14));
            boolean b15 = cur.getInt(i15) != 0;
            Long l3 = cur.isNull(i16) ? null : Long.valueOf(cur.getLong(i16));
            String a17 = cur.isNull(i17) ? null : cur.getString(i17);
            String a18 = cur.isNull(i18) ? null : cur.getString(i18);
            String a19 = cur.isNull(i19) ? null : cur.getString(i19);
            String a20 = cur.isNull(i20) ? null : cur.getString(i20);
            boolean b21 = cur.getInt(i21) != 0;
            boolean b22 = cur.getInt(i22) != 0;
            Long l4 = cur.isNull(i23) ? null : Long.valueOf(cur.getLong(i23));
            String a24 = cur.isNull(i24) ? null : cur.getString(i24);
            String a25 = cur.isNull(i25) ? null : cur.getString(i25);
            String a26 = cur.isNull(i26) ? null : cur.getString(i26);
            String a27 = cur.isNull(i27) ? null : cur.getString(i27);
            list.add(new MessageEntity(a0, a1, a2, a3, a4, a5,
                  l, bb0, l0, a9, b1, a11,
                  l1, i13v, l2, b15, l3,
                  a17, a18, a19, a20, b21, b22,
                  l4, a24, a25, a26, a27));
         }
         return list;
      } finally {
         cur.close();
         // Released after the cursor closes, on both the normal and the exception path.
         query.release();
      }
   }

   // ---- list-returning kinds ----
   public final ArrayList dispatch() {
      int k = kind;
      RoomSQLiteQuery q = query;
      MessageDao2 d = dao;
      switch (k) {
         case 0:
            return loadMessages();
         case 1:
            return loadMessagesRaw();
         case 3:
            return loadMessagesAndRelease();
         case 4:
            return loadIdStrings();
         case 6:
            return loadMessagesWithRelease();
         case 7:
            return loadMessagesWithReleaseAlt();
         case 8: {
            // For kind 8, each row becomes one RecipientLastTs built from a nullable string in
            // column 0 and a long in column 1; the query is released afterwards.
            Cursor cur = ComposeHelpersKt.queryDatabaseCursor(d.database, q);
            try {
               ArrayList list = new ArrayList<>(cur.getCount());
               while (cur.moveToNext()) {
                  // Both columns are read by position, and only column 0 gets an isNull check;
                  // column 1 goes straight through getLong.
                  list.add(new RecipientLastTs(cur.isNull(0) ? null : cur.getString(0), cur.getLong(1)));
               }
               return list;
            } finally {
               cur.close();
               q.release();
            }
         }
         // Kind 9 uses the same full-row mapper with release as kind 6.
         case 9:
            return loadMessagesWithRelease();
         case 12:
            return loadIdStrings();
         case 14:
            return loadIdStrings();
         // Kind 16 maps full rows without releasing; finalize() handles its release.
         case 16:
            return loadMessages();
         default:
            return loadMessages();
      }
   }

   // ---- scalar Int helper; only kind 10 releases the query ----
   public final Integer queryInt() {
      int k = kind;
      RoomSQLiteQuery q = query;
      MessageDao2 d = dao;
      Cursor cur = ComposeHelpersKt.queryDatabaseCursor(d.database, q);
      try {
         Integer v = null;
         if (cur.moveToFirst()) v = cur.isNull(0) ? null : cur.getInt(0);
         return v;
      } finally {
         cur.close();
         // For kind 10 the query is released here, after the cursor closes. For kind 13 it
         // survives this call and is released in finalize().
         if (k == 10) q.release();
      }
   }

   // ---- scalar Long helper, releases the query ----
   public final Long queryLong() {
      RoomSQLiteQuery q = query;
      MessageDao2 d = dao;
      Cursor cur = ComposeHelpersKt.queryDatabaseCursor(d.database, q);
      try {
         Long v = null;
         // A NULL in column 0 yields null rather than 0, so callers can tell a missing value apart
         // from a real zero.
         if (cur.moveToFirst()) v = cur.isNull(0) ? null : Long.valueOf(cur.getLong(0));
         return v;
      } finally {
         cur.close();
         q.release();
      }
   }
}
