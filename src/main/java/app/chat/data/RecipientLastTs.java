/*
 * An immutable pair of a recipient id and a timestamp. Equality, hashing and the text form are all
 * derived from both fields.
 */
package app.chat.data;

import app.util3.CommonUtils;

public final class RecipientLastTs {
   public final String recipientId;
   public final long lastTs;

   public RecipientLastTs(String recipientId, long lastTs) {
      // Rejects a null id at construction, which lets hashCode call recipientId.hashCode() without
      // a null check.
      CommonUtils.checkParameterNotNull(recipientId, "recipientId");
      this.recipientId = recipientId;
      this.lastTs = lastTs;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RecipientLastTs)) {
         return false;
      } else {
         RecipientLastTs that = (RecipientLastTs)other;
         if (!CommonUtils.equalsNullable(this.recipientId, that.recipientId)) {
            return false;
         } else {
            return this.lastTs == that.lastTs;
         }
      }
   }

   @Override
   public final int hashCode() {
      int recipientHash = this.recipientId.hashCode();
      int lastTsHash = Long.hashCode(this.lastTs);
      // Combines the two hashes with a multiplier of 31: id "a" (hash 97) with lastTs 5 gives 97 *
      // 31 + 5 = 3012.
      return recipientHash * 31 + lastTsHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("RecipientLastTs(recipientId=");
      builder.append(this.recipientId);
      builder.append(", lastTs=");
      // For those values the text is RecipientLastTs(recipientId=a, lastTs=5).
      builder.append(this.lastTs);
      builder.append(')');
      return builder.toString();
   }
}
