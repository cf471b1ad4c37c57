/*
 * A group action that sets a group's name, with equality, hashing and a "Rename(...)" string form.
 * The name may be null.
 */
package app.chat;

import app.util3.CommonUtils;

public final class RenameGroup extends GroupAction {

   public final String groupId;
   public final String name;

   /**
    * Only groupId is null-checked, so name may be null.
    */
   public RenameGroup(String groupId, String name) {
      CommonUtils.checkParameterNotNull(groupId, "groupId");
      this.groupId = groupId;
      this.name = name;
   }

   public final String getGroupId() {
      return this.groupId;
   }

   public final String getName() {
      return this.name;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof RenameGroup)) {
            return false;
         }

         RenameGroup that = (RenameGroup)other;
         if(!CommonUtils.equalsNullable(this.groupId, that.groupId) || !CommonUtils.equalsNullable(this.name, that.name)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      int result = this.groupId.hashCode();
      // A null name contributes 0 instead of throwing, so renames to a null name still hash.
      result = result * 31 + (this.name == null ? 0 : this.name.hashCode());
      return result;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Rename(groupId=");
      builder.append(this.groupId);
      builder.append(", name=");
      builder.append(this.name);
      builder.append(')');
      return builder.toString();
   }
}
