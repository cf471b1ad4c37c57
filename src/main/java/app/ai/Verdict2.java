/*
 * Immutable pair of a VerdictKind and a reason string, equal when both parts are equal. kind is
 * compared with == and reason with Objects.equals.
 */
package app.ai;

import java.util.Objects;

public final class Verdict2 {
  public final VerdictKind kind;
  public final String reason;

  public Verdict2(VerdictKind kind, String reason) {
    this.kind = kind;
    this.reason = reason;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      return !(other instanceof Verdict2) ? false : kind == ((Verdict2) other).kind && Objects.equals(this.reason, ((Verdict2) other).reason);
    }
    return true;
  }

  @Override
  public final int hashCode() {
    // Combines the two parts as kind.hashCode() * 31 + reason.hashCode(), so verdicts that are
    // equal also hash alike.
    return (this.kind.hashCode() * 31) + this.reason.hashCode();
  }

  @Override
  public final String toString() {
    return new StringBuilder().append("Verdict(kind=").append(this.kind).append(", reason=").append(this.reason).append(')').toString();
  }
}
