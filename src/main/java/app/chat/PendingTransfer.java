/*
 * Record of a held incoming message: sender, body, message id, transaction hash, two price numbers
 * and a message timestamp. The short getters expose some fields under other names. Equality,
 * hashing and the string form cover all seven fields.
 */
package app.chat;

import app.util3.CommonUtils;

public final class PendingTransfer {

   public final String from;
   public final String body;
   public final String messageId;
   public final String txHash;
   public final long price;
   public final long priceFraction;
   public final long msgTimestamp;

   /**
    * All four strings must be non-null, so hashCode can call hashCode on them directly. The three
    * longs may take any value, including zero and negatives.
    */
   public PendingTransfer(String from, String body, String messageId, String txHash, long price, long priceFraction, long msgTimestamp) {
      CommonUtils.checkParameterNotNull(from, "from");
      CommonUtils.checkParameterNotNull(body, "body");
      CommonUtils.checkParameterNotNull(messageId, "");
      CommonUtils.checkParameterNotNull(txHash, "");
      this.from = from;
      this.body = body;
      this.messageId = messageId;
      this.txHash = txHash;
      this.price = price;
      this.priceFraction = priceFraction;
      this.msgTimestamp = msgTimestamp;
   }

   /** PaidMessages' short names for messageId, txHash, priceFraction (the time it was held) and msgTimestamp. */
   public final String getId() {
      return this.messageId;
   }

   public final String getTx() {
      return this.txHash;
   }

   /**
    * Returns the priceFraction field, so any caller of getTs receives that value.
    */
   public final long getTs() {
      return this.priceFraction;
   }

   public final long getMsgTs() {
      return this.msgTimestamp;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof PendingTransfer)) {
         return false;
      } else {
         // Strings are compared in field order, then the three longs. Only when all of them match
         // does the code break out of the labelled block and return true.
         matches: {
            PendingTransfer that = (PendingTransfer)other;
            String otherValue = that.from;
            if (CommonUtils.equalsNullable(this.from, otherValue)) {
               otherValue = that.body;
               if (CommonUtils.equalsNullable(this.body, otherValue)) {
                  otherValue = that.messageId;
                  if (CommonUtils.equalsNullable(this.messageId, otherValue)) {
                     otherValue = that.txHash;
                     if (CommonUtils.equalsNullable(this.txHash, otherValue) && this.price == that.price && this.priceFraction == that.priceFraction && this.msgTimestamp == that.msgTimestamp) {
                        break matches;
                     }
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
      // Multiplies by 31 between each of the seven fields in declaration order, so swapping two
      // field values usually changes the hash.
      int result = this.from.hashCode();
      result = result * 31 + this.body.hashCode();
      result = result * 31 + this.messageId.hashCode();
      result = result * 31 + this.txHash.hashCode();
      result = result * 31 + Long.hashCode(this.price);
      result = result * 31 + Long.hashCode(this.priceFraction);
      return result * 31 + Long.hashCode(this.msgTimestamp);
   }

   @Override
   public String toString() {
      // Starts with "Pending(from=..., body=..." and then appends the remaining fields in
      // declaration order, with labels for price and msgTs.
      StringBuilder builder = new StringBuilder();
      builder.append("Pending(from=");
      builder.append(this.from);
      builder.append(", body=");
      builder.append(this.body);
      builder.append("");
      builder.append(this.messageId);
      builder.append("");
      builder.append(this.txHash);
      builder.append(", price=");
      builder.append(this.price);
      builder.append("");
      builder.append(this.priceFraction);
      builder.append(", msgTs=");
      builder.append(this.msgTimestamp);
      builder.append(')');
      return builder.toString();
   }
}
