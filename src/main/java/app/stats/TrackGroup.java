/*
 * A group of tracks identified only by groupId, holding a ranks array and two Points that each
 * pair one rank bound with the priority.
 */
package app.stats;

import app.geometry.Point;

public final class TrackGroup {

  public final int groupId;
  public final int[] ranks;
  public final Point[] layers;

  /**
   * ranks is stored as given, so later changes by the caller show through; the priority becomes a
   * float in both points.
   */
  public TrackGroup(int groupId, int rankLow, int rankHigh, int priority, int[] ranks) {
    float priorityF = priority;
    this.groupId = groupId;
    this.ranks = ranks;
    this.layers = new Point[] { new Point(rankLow, priorityF), new Point(rankHigh, priorityF) };
  }

  @Override
  public final boolean equals(Object obj) {
    if (!(obj instanceof TrackGroup)) return false;
    TrackGroup other = (TrackGroup) obj;
    // Only groupId decides equality; groups with different ranks or layers but the same id are
    // equal, which matches hashCode.
    return this.groupId == other.groupId;
  }

  @Override
  public final int hashCode() {
    return groupId;
  }
}
