/*
 * Converts attachment records to and from colon-separated strings, each starting with one of three
 * prefixes: rf-attach-v1 (no thumbnail), rf-attach-v2 (with thumbnail) or rf-attach-multi-v1 (a
 * counted bundle). parseList chooses a branch by prefix and returns null for anything it cannot
 * read, and parseSingle builds on it. The single-record forms are written by
 * AttachmentMessage.toAttachmentString and read back by parseLegacy. escape and unescape guard the
 * filename field, so colons and newlines inside it are not taken for field separators.
 */
package app.chat;

import java.util.ArrayList;
import java.util.List;

import app.core.ComposeHelpers;
import app.text.NumberParser;
import app.text.StringUtils;
import kotlin.collections.CollectionsKt;

public final class AttachmentCodec {

   /**
    * Undoes escape in the opposite order. The tokens escape writes for newline and colon become
    * those characters again first, and %25 becomes % last.
    */
   public static String unescape(String value) {
      return StringUtils.replace(StringUtils.replace(StringUtils.replace(value, "", "\n"), "", ":"), "%25", "%");
   }

   /**
    * Percent signs become %25 before colons and newlines are replaced. unescape makes the same
    * three swaps in reverse order.
    */
   public static String escape(String value) {
      return StringUtils.replace(StringUtils.replace(StringUtils.replace(value, "%", "%25"), ":", ""), "\n", "");
   }

   /**
    * Writes "rf-attach-multi-v1:<count>" followed by six colon-prefixed fields per attachment, in
    * list order. Only the filename goes through escape. A null thumbnail is written as an empty
    * field, which parseList reads back as null. Fewer than two items throws
    * IllegalArgumentException, so single attachments go through toAttachmentString instead.
    */
   public static String serializeBundle(List attachments) {
      if (attachments.size() < 2) {
         throw new IllegalArgumentException("bundle must have 2+ items; use .serialize() for singles");
      }
      StringBuilder builder = new StringBuilder("rf-attach-multi-v1:");
      builder.append(attachments.size());
      for (AttachmentMessage attachment : (List<AttachmentMessage>)attachments) {
         builder.append(':');
         builder.append(attachment.id);
         builder.append(':');
         builder.append(attachment.keyB64);
         builder.append(':');
         builder.append(attachment.mime);
         builder.append(':');
         builder.append(attachment.sizeBytes);
         builder.append(':');
         builder.append(escape(attachment.filename));
         builder.append(':');
         String thumb = attachment.thumbB64;
         if (thumb == null) {
            thumb = "";
         }
         builder.append(thumb);
      }
      return builder.toString();
   }

   /**
    * Returns the first parsed attachment, or null when parseList gives null. For a bundle string,
    * every attachment after the first is dropped.
    */
   public static AttachmentMessage parseSingle(String s) {
      List attachments = parseList(s);
      return attachments != null ? (AttachmentMessage)CollectionsKt.firstOrNull(attachments) : null;
   }

   /**
    * Returns null for a null input, an unrecognised prefix or any malformed body. Prefixes are
    * tried in the order v2, v1, multi. Each legacy branch wraps its one parsed record in a
    * one-element list.
    */
   public static List parseList(String s) {
      List result = null;
      if (s == null) {
         return null;
      }
      if (StringUtils.startsWith(s, "rf-attach-v2:", false)) {
         AttachmentMessage message = parseLegacy(StringUtils.removePrefix("rf-attach-v2:", s), true);
         if (message != null) {
            result = ComposeHelpers.listOf(message);
         }
      } else if (StringUtils.startsWith(s, "rf-attach-v1:", false)) {
         AttachmentMessage message = parseLegacy(StringUtils.removePrefix("rf-attach-v1:", s), false);
         if (message != null) {
            result = ComposeHelpers.listOf(message);
         }
      } else if (StringUtils.startsWith(s, "rf-attach-multi-v1:", false)) {
         String body = StringUtils.removePrefix("rf-attach-multi-v1:", s);
         // The first colon ends the count field. For example, "3:id:key:..." gives countText "3"
         // and leaves the fields after it.
         int separator = StringUtils.indexOf(body, ':', 0, false, 6);
         if (separator >= 0) {
            String countText = body.substring(0, separator);
            Integer count = NumberParser.toIntOrNull(countText);
            if (count != null) {
               int total = count;
               // Counts outside 2..10 are rejected, so a count of 1 or 11 yields null even when
               // enough fields follow.
               if (total >= 2 && total <= 10) {
                  String rest = body.substring(separator + 1);
                  List parts = StringUtils.split(rest, new char[]{}, 0, 6);
                  // each attachment takes six fields: id, key, mime, size, filename, thumb
                  if (parts.size() >= total * 6) {
                     ArrayList attachments = new ArrayList<>(total);
                     for (int i = 0; i < total; i++) {
                        int base = i * 6;
                        Long size = NumberParser.toLongOrNull((String)parts.get(base + 3));
                        // One unreadable size abandons the whole bundle. Because result is still
                        // null at this point, the caller gets null rather than a partial list.
                        if (size == null) {
                           return result;
                        }
                        long sizeBytes = size;
                        String id = (String)parts.get(base);
                        String keyB64 = (String)parts.get(base + 1);
                        String mime = (String)parts.get(base + 2);
                        String filename = unescape((String)parts.get(base + 4));
                        Object thumb = parts.get(base + 5);
                        // An empty thumbnail field reads as null, matching how serializeBundle
                        // writes a null thumbnail.
                        if (((String)thumb).length() <= 0) {
                           thumb = null;
                        }
                        String thumbB64 = (String)thumb;
                        attachments.add(new AttachmentMessage(id, keyB64, mime, filename, sizeBytes, thumbB64));
                     }
                     result = attachments;
                  }
               }
            }
         }
      }
      return result;
   }

   /**
    * Reads one record body after its prefix has been removed: five fields for v1, or six when
    * hasThumb is set for v2. Too few fields yields null. So does any exception while reading them,
    * for example a non-numeric size making Long.parseLong throw.
    */
   public static AttachmentMessage parseLegacy(String v, boolean hasThumb) {
      List parts = StringUtils.split(v, new char[]{}, hasThumb ? 6 : 5, 2);
      if(parts.size() < (hasThumb ? 6 : 5)) {
         return null;
      } else {
         try {
            String id = (String)parts.get(0);
            String keyB64 = (String)parts.get(1);
            String mime = (String)parts.get(2);
            long sizeBytes = Long.parseLong((String)parts.get(3));
            String filename = unescape((String)parts.get(4));
            String thumbB64;
            if (hasThumb) {
               String thumb = (String)parts.get(5);
               // An empty field means no thumbnail, so a record written with an empty thumbB64
               // reads back with null.
               thumbB64 = thumb.length() <= 0 ? null : thumb;
            } else {
               thumbB64 = null;
            }
            return new AttachmentMessage(id, keyB64, mime, filename, sizeBytes, thumbB64);
         } catch (Exception e) {
            return null;
         }
      }
   }
}
