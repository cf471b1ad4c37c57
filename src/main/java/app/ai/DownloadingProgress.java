/*
 * In-progress DownloadStatus carrying a float progress. Equality uses Float.compare, so NaN equals
 * NaN and 0.0f differs from -0.0f. This matches Float.hashCode, so equal states also hash alike.
 */
package app.ai;

public final class DownloadingProgress extends DownloadStatus {
  public final float progress;

  public DownloadingProgress(float progress) {
    this.progress = progress;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      return other instanceof DownloadingProgress && Float.compare(this.progress, ((DownloadingProgress) other).progress) == 0;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return Float.hashCode(this.progress);
  }

  @Override
  public final String toString() {
    return new StringBuilder().append("Downloading(progress=").append(this.progress).append(')').toString();
  }
}
