/*
 * An immutable pair of a node id and its URL. Equality, hashing and the text form are built from
 * both fields.
 */
package app.chat.data;

import app.util3.CommonUtils;

public final class TurnNodeRow {
   public final String nodeId;
   public final String url;

   public TurnNodeRow(String nodeId, String url) {
      // Both fields are checked for null here, so hashCode can call hashCode() on them directly.
      CommonUtils.checkParameterNotNull(nodeId, "nodeId");
      CommonUtils.checkParameterNotNull(url, "url");
      this.nodeId = nodeId;
      this.url = url;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof TurnNodeRow)) {
         return false;
      } else {
         TurnNodeRow that = (TurnNodeRow)other;
         if (!CommonUtils.equalsNullable(this.nodeId, that.nodeId)) {
            return false;
         } else {
            return CommonUtils.equalsNullable(this.url, that.url);
         }
      }
   }

   @Override
   public final int hashCode() {
      // With id "n" (hash 110) and url "u" (hash 117), the result is 110 * 31 + 117 = 3527.
      return this.nodeId.hashCode() * 31 + this.url.hashCode();
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("TurnNodeRow(nodeId=");
      builder.append(this.nodeId);
      builder.append(", url=");
      // For those values the text is TurnNodeRow(nodeId=n, url=u).
      return builder.append(this.url).append(')').toString();
   }
}
