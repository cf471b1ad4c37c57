/*
 * Value object holding a peer name, a price and a CompletableDeferred. Equality and hashing cover
 * all three fields, so two Asks with equal peer and price but unequal deferreds are unequal.
 */
package app.chat;

import app.ui3.HashCombiner;
import app.util3.CommonUtils;
import kotlinx.coroutines.CompletableDeferred;

public final class Ask {
   public final String peer;
   public final long price;
   public final CompletableDeferred answer;

   public Ask(String peer, long price, CompletableDeferred answer) {
      CommonUtils.checkParameterNotNull(peer, "peer");
      this.peer = peer;
      this.price = price;
      this.answer = answer;
   }

   @Override
   public final String toString() {
      return "Ask(peer=" + this.peer + ", price=" + this.price + ", answer=" + this.answer + ")";
   }

   @Override
   public final int hashCode() {
      // The hash folds in peer first, then price through HashCombiner.combineLong, then adds the
      // answer's hash. answer is dereferenced here, so it must be non-null whenever an Ask is
      // hashed.
      int hash = this.peer.hashCode() * 31;
      int combined = HashCombiner.combineLong(this.price, hash, 31);
      return this.answer.hashCode() + combined;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof Ask)) {
         return false;
      } else {
         Ask otherAsk = (Ask)other;
         if (!CommonUtils.equalsNullable(this.peer, otherAsk.peer)) {
            return false;
         } else if (this.price != otherAsk.price) {
            return false;
         } else {
            return CommonUtils.equalsNullable(this.answer, otherAsk.answer);
         }
      }
   }
}
