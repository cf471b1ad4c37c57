/*
 * Value type pairing an emoji glyph with its keyword list. Equality and hashing use both fields,
 * and toString prints them in a data-class style.
 */
package app.chat.ui;

import java.util.ArrayList;
import java.util.List;

import app.ui3.HashCombiner;
import app.util3.CommonUtils;

public final class EmojiEntry {
   public final String glyph;
   public final List keywords;

   /**
    * The keywords list is stored by reference, so later changes to it also change equals and
    * hashCode.
    */
   public EmojiEntry(String glyph, ArrayList keywords) {
      super();
      this.glyph = glyph;
      this.keywords = keywords;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof EmojiEntry)) {
         return false;
      } else {
         EmojiEntry otherEntry = (EmojiEntry) other;
         if (!CommonUtils.equalsNullable(this.glyph, otherEntry.glyph)) {
            return false;
         } else {
            return CommonUtils.equalsNullable(this.keywords, otherEntry.keywords);
         }
      }
   }

   @Override
   public final int hashCode() {
      // The hash is glyph hash × 31 + keywords hash, which matches the two fields compared in
      // equals.
      int glyphHash = this.glyph.hashCode();
      return this.keywords.hashCode() + glyphHash * 31;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder("EmojiEntry(glyph=").append(this.glyph).append(", keywords=");
      return HashCombiner.appendAndClose(builder, this.keywords, ')');
   }
}
