/*
 * DownloadState2 variant holding a path, with value equality and hash on that path. Two Ready
 * states with the same path therefore act as one key in sets and maps.
 */
package app.ai;

import java.util.Objects;

public final class Ready extends DownloadState2 {
  public final String path;

  public Ready(String path) {
    this.path = path;
  }

  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      return other instanceof Ready && Objects.equals(this.path, ((Ready) other).path);
    }
    return true;
  }

  @Override
  public final int hashCode() {
    return this.path.hashCode();
  }

  @Override
  public final String toString() {
    return new StringBuilder().append("Ready(path=").append(this.path).append(')').toString();
  }
}
