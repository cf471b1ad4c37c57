/*
 * A group-creation action holding a required group id, an optional name and an optional member
 * list. It offers value-style equality, hashing and a "Create(...)" string form.
 */
package app.chat;

import java.util.ArrayList;
import java.util.List;

import app.util3.CommonUtils;

public final class CreateGroup extends GroupAction {

   public final String groupId;
   public final String name;
   public final List members;

   /**
    * Only groupId is null-checked, so name and members may be null. The list is stored as passed,
    * so the caller's later changes to it alter equals and hashCode results.
    */
   public CreateGroup(ArrayList members, String groupId, String name) {
      CommonUtils.checkParameterNotNull(groupId, "groupId");
      this.groupId = groupId;
      this.name = name;
      this.members = members;
   }

   public final String getGroupId() {
      return this.groupId;
   }

   public final List getMembers() {
      return this.members;
   }

   public final String getName() {
      return this.name;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CreateGroup)) {
         return false;
      } else {
         // Each nested match moves on to the next field. When all three match, the code breaks out
         // of the labelled block and returns true; any mismatch falls through to return false.
         matches: {
            CreateGroup that = (CreateGroup)other;
            String otherValue = that.groupId;
            if (CommonUtils.equalsNullable(this.groupId, otherValue)) {
               otherValue = that.name;
               if (CommonUtils.equalsNullable(this.name, otherValue)) {
                  List otherMembers = that.members;
                  if (CommonUtils.equalsNullable(this.members, otherMembers)) {
                     break matches;
                  }
               }
            }

            return false;
         }

         return true;
      }
   }

   @Override
   public int hashCode() {
      // A null name or null members add 0. So two actions with the same groupId and both values
      // null hash alike, consistent with equals.
      int result = this.groupId.hashCode();
      result = result * 31 + (this.name == null ? 0 : this.name.hashCode());
      return result * 31 + (this.members == null ? 0 : this.members.hashCode());
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Create(groupId=");
      builder.append(this.groupId);
      builder.append(", name=");
      builder.append(this.name);
      builder.append(", members=");
      builder.append(this.members);
      builder.append(')');
      return builder.toString();
   }
}
