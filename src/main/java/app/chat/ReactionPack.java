/*
 * A sticker pack whose type and title are fixed constants, so two packs can differ only in their
 * sticker lists.
 */
package app.chat;

import app.util3.CommonUtils;
import java.util.List;

public final class ReactionPack {

   public final String type;
   public final String title;
   public final List stickers;

   /**
    * type is always "reactions" and title is a fixed constant. Only stickers comes from the
    * caller; it is stored as given, without a null check.
    */
   public ReactionPack(List stickers) {
      this.type = "reactions";
      this.title = "";
      this.stickers = stickers;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(!(other instanceof ReactionPack)) {
            return false;
         }

         ReactionPack that = (ReactionPack)other;
         if(!CommonUtils.equalsNullable(this.type, that.type) || !CommonUtils.equalsNullable(this.title, that.title) || !CommonUtils.equalsNullable(this.stickers, that.stickers)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public int hashCode() {
      // stickers.hashCode is called without a guard, so a pack built with a null list throws here,
      // although equals accepts it.
      int result = this.type.hashCode();
      result = result * 31 + this.title.hashCode();
      return result * 31 + this.stickers.hashCode();
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // The type value is printed under the label id.
      builder.append("Pack(id=");
      builder.append(this.type);
      builder.append(", title=");
      builder.append(this.title);
      builder.append(", stickers=");
      builder.append(this.stickers);
      builder.append(')');
      return builder.toString();
   }
}
