/*
 * A group action that turns a group's no-forward flag on or off, with value equality, hashing and
 * a "NoForward(...)" string form.
 */
package app.chat;

import app.util3.CommonUtils;

public final class NoForwardGroup extends GroupAction {

   public final String groupId;
   public final boolean enabled;

   /**
    * groupId must be non-null; enabled is a primitive and has no null case.
    */
   public NoForwardGroup(String groupId, boolean enabled) {
      CommonUtils.checkParameterNotNull(groupId, "groupId");
      this.groupId = groupId;
      this.enabled = enabled;
   }

   public final String getGroupId() {
      return this.groupId;
   }

   public final boolean isEnabled() {
      return this.enabled;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof NoForwardGroup)) {
            return false;
         }

         NoForwardGroup that = (NoForwardGroup)other;
         // Two actions for the same group with opposite flags compare unequal.
         if(!CommonUtils.equalsNullable(this.groupId, that.groupId) || this.enabled != that.enabled) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      int result = this.groupId.hashCode();
      // Boolean.hashCode gives 1231 for true and 1237 for false, so the flag always changes the
      // hash.
      return result * 31 + Boolean.hashCode(this.enabled);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("NoForward(groupId=");
      builder.append(this.groupId);
      builder.append(", enabled=");
      builder.append(this.enabled);
      builder.append(')');
      return builder.toString();
   }
}
