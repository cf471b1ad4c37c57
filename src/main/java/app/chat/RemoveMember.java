/*
 * A group action that removes one address from a group. Equality, hashing and the "Remove(...)"
 * string form use both fields.
 */
package app.chat;

import app.util3.CommonUtils;

public final class RemoveMember extends GroupAction {

   public final String groupId;
   public final String addr;

   /**
    * Both values must be non-null, which lets hashCode use them without guards.
    */
   public RemoveMember(String groupId, String addr) {
      CommonUtils.checkParameterNotNull(groupId, "groupId");
      CommonUtils.checkParameterNotNull(addr, "addr");
      this.groupId = groupId;
      this.addr = addr;
   }

   public final String getAddr() {
      return this.addr;
   }

   public final String getGroupId() {
      return this.groupId;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof RemoveMember)) {
            return false;
         }

         RemoveMember that = (RemoveMember)other;
         // Both the group id and the address must match, so the same address in another group is a
         // different action.
         if(!CommonUtils.equalsNullable(this.groupId, that.groupId) || !CommonUtils.equalsNullable(this.addr, that.addr)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      // The groupId hash is multiplied by 31 and the addr hash is added; both fields are required
      // non-null, so neither is guarded.
      int result = this.groupId.hashCode();
      result = result * 31 + this.addr.hashCode();
      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Remove(groupId=");
      builder.append(this.groupId);
      builder.append(", addr=");
      builder.append(this.addr);
      builder.append(')');
      return builder.toString();
   }
}
