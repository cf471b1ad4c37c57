/*
 * Locates a horizontal bar pattern in a ZXing BitMatrix and reports the rows and columns it spans.
 * findFinderPatterns samples rows and calls findPatternRange on each one to find a column range
 * whose alternating run widths fit the pattern. It then follows that range upward and downward row
 * by row. findPatternRange relies on computeRatioError to score each window of run lengths. One
 * counters array is created per findFinderPatterns call and shared by every row scan, which clears
 * it first.
 */
package dratatra;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.Arrays;


/**
 * Helpers that scan one row for runs of alternating matrix.get values and compare the run widths
 * with a pattern.
 */
public abstract class FinderPatternScanner {
    public static final int[] ORDER_A = {0, 4, 1, 5};
    public static final int[] ORDER_B = {6, 2, 7, 3};
    public static final int[] ORDER_C = {8, 1, 1, 1, 1, 1, 1, 3};
    public static final int[] RATIO_PATTERN = {7, 1, 1, 3, 1, 1, 1, 2, 1};
    public static final int[] ROTATION_DEGREES = {0, 180, 270, 90};

    // Average deviation of the run lengths from the pattern, or infinity if any run is too far off.
    public static float computeRatioError(int[] counters, int[] pattern) {
        // counters.length drives this loop, while pattern.length drives the run positions in
        // findPatternRange. The two arrays must therefore be the same length.
        int patternLength = counters.length;
        int counterSize = 0;
        int patternSize = 0;
        for (int x = 0; x < patternLength; x++) {
            counterSize += counters[x];
            patternSize += pattern[x];
        }
        // Fewer pixels than pattern units would mean a unit narrower than one pixel, so the window
        // is rejected.
        if (counterSize < patternSize) {
            return Float.POSITIVE_INFINITY;
        }
        // v is pixels per pattern unit. For example, counters {9,2,1,2} against pattern {4,1,1,1}
        // gives 14 / 7 = 2.
        float v = (float) counterSize / patternSize;
        // Any single run that is off by more than 0.8 units rejects the window. With v = 2 the
        // limit is 1.6 pixels.
        float v2 = 0.8f * v;
        float v3 = 0.0f;
        for (int x2 = 0; x2 < patternLength; x2++) {
            int counter = counters[x2];
            float v4 = pattern[x2] * v;
            float dev = counter > v4 ? counter - v4 : v4 - counter;
            if (dev > v2) {
                return Float.POSITIVE_INFINITY;
            }
            v3 += dev;
        }
        // Dividing by the pixel total gives the mean deviation per pixel. In the example the runs
        // deviate by 1, 0, 1 and 0, so the result is 2 / 14 ≈ 0.14, under the 0.42 limit used
        // below.
        return v3 / ((float) counterSize);
    }

    // Searches one row for the pattern and returns its start and end column, or null.
    public static int[] findPatternRange(BitMatrix matrix, int startX, int startY, int boundaryX, int[] pattern, int[] counters) {
        int x = startX;
        // The counters are shared between calls, so runs left over from an earlier row are cleared
        // first.
        Arrays.fill(counters, 0, counters.length, 0);
        int noisePixels = 0;
        // Step back over at most three set pixels to reach the left edge.
        while (matrix.get(x, startY) && x > 0) {
            int next = noisePixels + 1;
            if (noisePixels >= 3) {
                break;
            }
            x--;
            noisePixels = next;
        }
        int counterSize = pattern.length;
        // start is the left edge after the backward step, and it moves right as the window slides.
        int start = x;
        int counterPosition = 0;
        // The first counted run is where matrix.get is true; if it is false at the start column,
        // counters[0] stays 0.
        boolean isWhite = false;
        for (; x < boundaryX; x++) {
            boolean pixel = matrix.get(x, startY);
            if (pixel != isWhite) {
                counters[counterPosition] = counters[counterPosition] + 1;
            } else {
                // Once all runs are filled, the window is scored each time a new colour begins.
                if (counterPosition == counterSize - 1) {
                    if (computeRatioError(counters, pattern) < 0.42f) {
                        // At this point x is the first column of the run that follows the pattern.
                        return new int[]{start, x};
                    }
                    // The window slides by two runs so that counters[0] is still a run of set
                    // pixels. With nine runs, seven counts are shifted down, the last two are
                    // zeroed and counterPosition drops to 7 before the new run starts at 1.
                    start += counters[0] + counters[1];
                    int shiftLength = counterPosition - 1;
                    System.arraycopy(counters, 2, counters, 0, shiftLength);
                    counters[shiftLength] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                counters[counterPosition] = 1;
                isWhite = !isWhite;
            }
        }
        // The loop stopped at boundaryX with the last run still open, so x - 1 is the last column
        // scanned.
        if (counterPosition == counterSize - 1 && computeRatioError(counters, pattern) < 0.42f) {
            return new int[]{start, x - 1};
        }
        return null;
    }

    // Finds the first and last rows holding the pattern; the four corners are null if too few rows match.
    public static ResultPoint[] findFinderPatterns(BitMatrix matrix, int height, int width, int startRow, int startColumn, int minRowCount, int[] pattern) {
        // Entries 0 and 1 are the left and right ends of the top matching row, and entries 2 and 3
        // are those of the bottom row.
        ResultPoint[] finderPatternInfo = new ResultPoint[4];
        int[] counters = new int[pattern.length];
        boolean markersFound;
        while (true) {
            if (startRow >= height) {
                markersFound = false;
                break;
            }
            // Rows are sampled five apart, so a pattern fewer than five rows tall can fall between
            // samples and be missed.
            int[] loc = findPatternRange(matrix, startColumn, startRow, width, pattern, counters);
            if (loc != null) {
                int previousRow;
                // Walk upwards while the pattern is still found.
                for (; startRow > 0; startRow = previousRow) {
                    previousRow = startRow - 1;
                    // The upward walk searches from startColumn, not from the range just found.
                    int[] previousRowLoc = findPatternRange(matrix, startColumn, previousRow, width, pattern, counters);
                    if (previousRowLoc == null) {
                        break;
                    }
                    loc = previousRowLoc;
                }
                float row = startRow;
                finderPatternInfo[0] = new ResultPoint(loc[0], row);
                finderPatternInfo[1] = new ResultPoint(loc[1], row);
                markersFound = true;
                break;
            }
            startRow += 5;
        }
        // stopRow starts on the row just below the top matching row.
        int stopRow = startRow + 1;
        if (markersFound) {
            int[] expectedRange = {(int) finderPatternInfo[0].getX(), (int) finderPatternInfo[1].getX()};
            int skippedRows = 0;
            for (; stopRow < height; stopRow++) {
                // Each row is searched from the last accepted left column.
                int[] range = findPatternRange(matrix, expectedRange[0], stopRow, width, pattern, counters);
                // A row is accepted only if both of its ends lie within four columns of the last
                // accepted row.
                if (range != null && Math.abs(expectedRange[0] - range[0]) < 5 && Math.abs(expectedRange[1] - range[1]) < 5) {
                    expectedRange = range;
                    skippedRows = 0;
                } else {
                    // Up to 26 consecutive misses are tolerated, and the 27th ends the scan.
                    if (skippedRows > 25) {
                        break;
                    }
                    skippedRows++;
                }
            }
            // Backing up by the misses plus one lands on the last accepted row on either exit.
            // After a break at row r with 26 misses the result is r - 27, and at height with k
            // misses it is height - 1 - k.
            stopRow -= skippedRows + 1;
            float lastRow = stopRow;
            finderPatternInfo[2] = new ResultPoint(expectedRange[0], lastRow);
            finderPatternInfo[3] = new ResultPoint(expectedRange[1], lastRow);
        }
        // The span is counted from the top row, so rows 10 to 30 give 20. A span shorter than
        // minRowCount clears all four corners.
        if (stopRow - startRow < minRowCount) {
            Arrays.fill(finderPatternInfo, (Object) null);
        }
        return finderPatternInfo;
    }
}
