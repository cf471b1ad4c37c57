/*
 * Reply variant wrapping a single request string, which may be null; equals and hashCode both
 * tolerate a null request.
 */
package app.chat;

import app.util3.CommonUtils;

public final class DropRequest extends Reply {
   public final String request;

   public DropRequest(String request) {
      this.request = request;
   }

   public final String getRequest() {
      return this.request;
   }

   /** ChatRepository's name for the payment request to send back. */
   public final String getReply() {
      // Returns the same reference as getRequest, so the two accessors always agree on the one
      // field.
      return this.request;
   }

   @Override
   public final String toString() {
      return "Drop(request=" + this.request + ")";
   }

   @Override
   public final int hashCode() {
      String value = this.request;
      // A null request hashes to 0, so two drops with null requests share a hash.
      return value == null ? 0 : value.hashCode();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof DropRequest)) {
         return false;
      } else {
         DropRequest otherRequest = (DropRequest)other;
         return CommonUtils.equalsNullable(this.request, otherRequest.request);
      }
   }
}
