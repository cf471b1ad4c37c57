/*
 * Immutable pair of a large-candidate flag and a count, compared and hashed by both fields.
 */
package app.chat;

public final class CandidateResult {
   public final boolean isLargeCandidate;
   public final int count;

   public CandidateResult(boolean isLargeCandidate, int count) {
      this.isLargeCandidate = isLargeCandidate;
      this.count = count;
   }

   public final boolean getIsLargeCandidate() {
      return this.isLargeCandidate;
   }

   public final int getCount() {
      return this.count;
   }

   @Override
   public final String toString() {
      // The printed label is Result, not the class name.
      return "Result(isLargeCandidate=" + this.isLargeCandidate + ", count=" + this.count + ")";
   }

   @Override
   public final int hashCode() {
      int hash = Boolean.hashCode(this.isLargeCandidate);
      // Example: true and 3 give 1231 * 31 + 3 = 38164, since Boolean.hashCode returns 1231 for
      // true and 1237 for false.
      return hash * 31 + Integer.hashCode(this.count);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof CandidateResult)) {
         return false;
      } else {
         CandidateResult otherResult = (CandidateResult)other;
         if (this.isLargeCandidate != otherResult.isLargeCandidate) {
            return false;
         } else {
            return this.count == otherResult.count;
         }
      }
   }
}
