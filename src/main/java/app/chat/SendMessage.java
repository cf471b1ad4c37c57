/*
 * A group action holding a group id and an inner payload string, with equality, hashing and a
 * "Msg(...)" string form.
 */
package app.chat;

import app.util3.CommonUtils;

public final class SendMessage extends GroupAction {

   public final String groupId;
   public final String inner;

   /**
    * Neither argument is null-checked here, but hashCode dereferences both. Both must therefore be
    * non-null before the object is hashed or placed in a hash-based collection.
    */
   public SendMessage(String groupId, String inner) {
      this.groupId = groupId;
      this.inner = inner;
   }

   public final String getGroupId() {
      return this.groupId;
   }

   public final String getInner() {
      return this.inner;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SendMessage)) {
         return false;
      } else {
         // groupId is compared first, then inner. Only when both match does the code break out and
         // return true.
         matches: {
            SendMessage that = (SendMessage)other;
            String otherValue = that.groupId;
            if (CommonUtils.equalsNullable(this.groupId, otherValue)) {
               otherValue = that.inner;
               if (CommonUtils.equalsNullable(this.inner, otherValue)) {
                  break matches;
               }
            }

            return false;
         }

         return true;
      }
   }

   @Override
   public int hashCode() {
      // Multiplies the groupId hash by 31 and adds the inner hash, with no null guards.
      int result = this.groupId.hashCode();
      return result * 31 + this.inner.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Msg(groupId=");
      builder.append(this.groupId);
      builder.append(", inner=");
      builder.append(this.inner);
      builder.append(')');
      return builder.toString();
   }
}
