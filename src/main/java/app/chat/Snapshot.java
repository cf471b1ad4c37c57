/*
 * Wraps a map as a value object; equality, hashing and the string form all come from the map
 * itself.
 */
package app.chat;

import app.util3.CommonUtils;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Snapshot {

   public final Map map;

   /**
    * The map is stored as given, so later changes to it change equals and hashCode results. A
    * LinkedHashMap keeps insertion order in toString.
    */
   public Snapshot(LinkedHashMap map) {
      this.map = map;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof Snapshot)) {
            return false;
         }

         Snapshot that = (Snapshot)other;
         if(!CommonUtils.equalsNullable(this.map, that.map)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      // Throws if the map is null.
      return this.map.hashCode();
   }

   @Override
   public String toString() {
      return "Snapshot(map=" + this.map + ")";
   }
}
