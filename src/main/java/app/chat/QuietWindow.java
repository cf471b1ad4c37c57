/*
 * Immutable quiet-hours settings: an on/off flag plus start and end minute values, with value
 * equality over all three fields.
 */
package app.chat;

/** A local quiet-hours window. */
public final class QuietWindow {
   public final boolean enabled;
   public final int startMinutes;
   /**
    * No ordering between start and end is enforced, and the store's defaults put the start after
    * the end.
    */
   public final int endMinutes;

   public QuietWindow(boolean enabled, int startMinutes, int endMinutes) {
      this.enabled = enabled;
      this.startMinutes = startMinutes;
      this.endMinutes = endMinutes;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof QuietWindow)) {
         return false;
      } else {
         QuietWindow otherWindow = (QuietWindow)other;
         if (this.enabled != otherWindow.enabled) {
            return false;
         } else if (this.startMinutes != otherWindow.startMinutes) {
            return false;
         } else {
            return this.endMinutes == otherWindow.endMinutes;
         }
      }
   }

   @Override
   public final int hashCode() {
      int hash = Boolean.hashCode(this.enabled);
      hash = hash * 31 + Integer.hashCode(this.startMinutes);
      // Example: false, 1320, 480 gives (1237 * 31 + 1320) * 31 + 480 = 1230157.
      return hash * 31 + Integer.hashCode(this.endMinutes);
   }

   @Override
   public final String toString() {
      return "Window(enabled=" + this.enabled + ", startMinutes=" + this.startMinutes + ", endMinutes=" + this.endMinutes + ")";
   }
}
