/*
 * Immutable pair of ints with equality by both fields, an XOR hash and text built through
 * MessageFormatter.
 */
package app.stats;

import app.format.MessageFormatter;

public class IntPair {

  public final int first;
  public final int second;

  public IntPair(int first, int second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof IntPair)) return false;
    IntPair other = (IntPair) obj;
    return this.first == other.first && this.second == other.second;
  }

  @Override
  public final int hashCode() {
    // XOR makes (1,2) and (2,1) share a hash, and every pair with equal fields hashes to 0; equals
    // still tells them apart.
    return first ^ second;
  }

  @Override
  public final String toString() {
    return MessageFormatter.concat(new StringBuilder().append(first).append("("), second, ')');
  }
}
