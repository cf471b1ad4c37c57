/*
 * A group action that mutes one address in a group until the time held in untilMs. Equality,
 * hashing and the "Mute(...)" string form cover all three fields.
 */
package app.chat;

import app.util3.CommonUtils;

public final class MuteGroup extends GroupAction {

   public final String groupId;
   public final String addr;
   public final long untilMs;

   /**
    * Both strings are null-checked here, which is why hashCode calls hashCode on them without
    * guards.
    */
   public MuteGroup(String groupId, String addr, long untilMs) {
      CommonUtils.checkParameterNotNull(groupId, "groupId");
      CommonUtils.checkParameterNotNull(addr, "addr");
      this.groupId = groupId;
      this.addr = addr;
      this.untilMs = untilMs;
   }

   public final String getAddr() {
      return this.addr;
   }

   public final String getGroupId() {
      return this.groupId;
   }

   public final long getUntilMs() {
      return this.untilMs;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof MuteGroup)) {
            return false;
         }

         MuteGroup that = (MuteGroup)other;
         // untilMs is compared as a raw long, so two mutes of the same member one millisecond
         // apart are unequal.
         if(!CommonUtils.equalsNullable(this.groupId, that.groupId) || !CommonUtils.equalsNullable(this.addr, that.addr) || this.untilMs != that.untilMs) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      int result = this.groupId.hashCode();
      result = result * 31 + this.addr.hashCode();
      // Long.hashCode folds the high and low 32 bits of untilMs together before mixing.
      return result * 31 + Long.hashCode(this.untilMs);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Mute(groupId=");
      builder.append(this.groupId);
      builder.append(", addr=");
      builder.append(this.addr);
      builder.append(", untilMs=");
      builder.append(this.untilMs);
      builder.append(')');
      return builder.toString();
   }
}
