/*
 * Base for exposure statistics: four count slots and the scores that choose among them, plus an
 * eight-bin histogram split into two four-bin halves. The static helpers adjust the counts by
 * score and check whether the four counts are balanced.
 */
package app.stats;

import app.shared.StatsBase;

public abstract class ExposureStats extends StatsBase {

  public final int[] counts = new int[4];
  public final int[] histogram = new int[8];
  public final float[] weights = new float[4];
  public final float[] scores = new float[4];
  /**
   * Each half is sized from histogram.length / 2, so with eight bins each half has four slots.
   */
  public final int[] lowHalf = new int[histogram.length / 2];
  public final int[] highHalf = new int[histogram.length / 2];

  /**
   * scores must have at least as many entries as counts. On a tie the lowest index wins because
   * the test is strict; for scores {2,1,1,3}, index 1 is decremented.
   */
  public static void decrementMin(int[] counts, float[] scores) {
    int minIdx = 0;
    float minScore = scores[0];
    for (int i = 1; i < counts.length; i++) {
      float s = scores[i];
      if (s < minScore) {
        minIdx = i;
        minScore = s;
      }
    }
    --counts[minIdx];
  }

  /**
   * On a tie the first maximum is incremented; for scores {5,5,0,0}, index 0 gains one.
   */
  public static void incrementMax(int[] counts, float[] scores) {
    int maxIdx = 0;
    float maxScore = scores[0];
    for (int i = 1; i < counts.length; i++) {
      float s = scores[i];
      if (s > maxScore) {
        maxIdx = i;
        maxScore = s;
      }
    }
    ++counts[maxIdx];
  }

  public static boolean isBalanced(int[] counts) {
    int lowSum = counts[0] + counts[1];
    int total = lowSum + counts[2] + counts[3];
    // Example: counts {10,9,2,2} give lowSum 19 and total 23, a ratio near 0.826, which passes. A
    // zero total gives NaN, which fails both tests, so the method returns false.
    float ratio = (float) lowSum / total;
    // The first two counts must make up a fixed share of the total, and no count may reach ten times the smallest.
    if (!(ratio >= 0.7916667f && ratio <= 0.89285713f)) return false;
    int minCount = Integer.MAX_VALUE;
    int maxCount = Integer.MIN_VALUE;
    for (int c : counts) {
      if (c > maxCount) maxCount = c;
      if (c < minCount) minCount = c;
    }
    // In the same example the smallest count is 2 and the largest 10, and 10 < 20 passes; any
    // count of zero fails, since minCount * 10 is then 0.
    return maxCount < minCount * 10;
  }
}
