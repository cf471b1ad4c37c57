/*
 * Holds one attachment's id, key, MIME type, size, filename and optional thumbnail, and writes it
 * in the single-record text form that AttachmentCodec.parseList reads. Whether thumbB64 is null
 * decides the v1 or v2 prefix. Equality and hashing cover all six fields.
 */
package app.chat;

import app.text.StringUtils;
import app.util3.CommonUtils;

public final class AttachmentMessage {

   /**
    * Every AttachmentCodec method is static, so this instance carries no state of its own.
    */
   public static final AttachmentCodec Companion = new AttachmentCodec();
   public final String id;
   public final String keyB64;
   public final String mime;
   public final long sizeBytes;
   public final String filename;
   public final String thumbB64;

   /**
    * Argument order differs from field order: filename comes before sizeBytes. The four strings
    * must be non-null, but thumbB64 may be null.
    */
   public AttachmentMessage(String id, String keyB64, String mime, String filename, long sizeBytes, String thumbB64) {
      CommonUtils.checkParameterNotNull(id, "");
      CommonUtils.checkParameterNotNull(keyB64, "keyB64");
      CommonUtils.checkParameterNotNull(mime, "mime");
      CommonUtils.checkParameterNotNull(filename, "filename");
      this.id = id;
      this.keyB64 = keyB64;
      this.mime = mime;
      this.sizeBytes = sizeBytes;
      this.filename = filename;
      this.thumbB64 = thumbB64;
   }

   /**
    * Checks only the MIME type for the "image/" prefix; the filename is not consulted.
    */
   public final boolean isImage() {
      return StringUtils.startsWith(this.mime, "image/", false);
   }

   /**
    * With a thumbnail, the v2 form adds a sixth field; without one, the v1 form stops after the
    * escaped filename. For example, id "a", key "k", mime "image/png", size 10, no thumbnail and
    * filename "x:y" give rf-attach-v1:a:k:image/png:10: followed by the escaped filename. Only the
    * filename is escaped.
    */
   public final String toAttachmentString() {
      String filename = this.filename;
      long sizeBytes = this.sizeBytes;
      String mime = this.mime;
      String keyB64 = this.keyB64;
      String id = this.id;
      String thumbB64 = this.thumbB64;
      String serialized;
      if(thumbB64 != null) {
         serialized = "rf-attach-v2:" + id + ":" + keyB64 + ":" + mime + ":" + sizeBytes + ":" + AttachmentCodec.escape(filename) + ":" + thumbB64;
      } else {
         serialized = "rf-attach-v1:" + id + ":" + keyB64 + ":" + mime + ":" + sizeBytes + ":" + AttachmentCodec.escape(filename);
      }

      return serialized;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("AttachmentMessage(id=");
      builder.append(this.id);
      builder.append(", keyB64=");
      builder.append(this.keyB64);
      builder.append(", mime=");
      builder.append(this.mime);
      builder.append(", sizeBytes=");
      builder.append(this.sizeBytes);
      builder.append(", filename=");
      builder.append(this.filename);
      builder.append(", thumbB64=");
      builder.append(this.thumbB64);
      builder.append(')');
      return builder.toString();
   }

   @Override
   public int hashCode() {
      // Folds the six fields with multiplier 31 in field order. A null thumbnail adds 0, so equal
      // objects hash alike.
      int result = this.id.hashCode();
      result = result * 31 + this.keyB64.hashCode();
      result = result * 31 + this.mime.hashCode();
      result = result * 31 + Long.hashCode(this.sizeBytes);
      result = result * 31 + this.filename.hashCode();
      String thumb = this.thumbB64;
      int thumbHash = 0;
      if(thumb != null) {
         thumbHash = thumb.hashCode();
      }

      return result * 31 + thumbHash;
   }

   @Override
   public boolean equals(Object other) {
      // The same instance returns true at once. Otherwise every field must match, with sizeBytes
      // compared as a number.
      if(this != other) {
         if(!(other instanceof AttachmentMessage)) {
            return false;
         }

         AttachmentMessage that = (AttachmentMessage)other;
         if(!CommonUtils.equalsNullable(this.id, that.id) || !CommonUtils.equalsNullable(this.keyB64, that.keyB64) || !CommonUtils.equalsNullable(this.mime, that.mime) || this.sizeBytes != that.sizeBytes || !CommonUtils.equalsNullable(this.filename, that.filename) || !CommonUtils.equalsNullable(this.thumbB64, that.thumbB64)) {
            return false;
         }
      }

      return true;
   }
}
