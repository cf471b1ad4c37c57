/*
 * Failed variant of DownloadStatus holding a reason, with value equality on that reason. Its
 * string form matches DownloadFailed's, yet instances of the two types never compare equal.
 */
package app.ai;

import java.util.Objects;

public final class Failed extends DownloadStatus {
  public final String reason;

  public Failed(String reason) {
    this.reason = reason;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      return other instanceof Failed && Objects.equals(this.reason, ((Failed) other).reason);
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
