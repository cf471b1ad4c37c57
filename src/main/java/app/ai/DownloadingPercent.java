/*
 * In-progress DownloadState2 carrying an integer percent. Equality and hash use only that value,
 * so two Downloading(percent=40) states are equal. No range is enforced, so values below 0 or
 * above 100 are accepted.
 */
package app.ai;

public final class DownloadingPercent extends DownloadState2 {
  public final int percent;

  public DownloadingPercent(int percent) {
    this.percent = percent;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      return other instanceof DownloadingPercent && this.percent == ((DownloadingPercent) other).percent;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return Integer.hashCode(this.percent);
  }

  @Override
  public final String toString() {
    return new StringBuilder().append("Downloading(percent=").append(this.percent).append(')').toString();
  }
}
