/*
 * Failed-download variant of DownloadState2 carrying a reason, equal to another exactly when the
 * reasons are equal. Its toString gives the same Failed(reason=...) text as Failed's, though the
 * two types never compare equal.
 */
package app.ai;

import java.util.Objects;

public final class DownloadFailed extends DownloadState2 {
  public final String reason;

  public DownloadFailed(String reason) {
    this.reason = reason;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      return other instanceof DownloadFailed && Objects.equals(this.reason, ((DownloadFailed) other).reason);
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return this.reason.hashCode();
  }

  @Override
  public final String toString() {
    return new StringBuilder().append("Failed(reason=").append(this.reason).append(')').toString();
  }
}
