/*
 * Samples a dimensionX by dimensionY grid of bits from an image by mapping the centre of each grid
 * cell through a perspective transform and reading the pixel it lands on. Rows are handled one at
 * a time in a reused array of interleaved x, y pairs. Each row is filled with cell centres,
 * transformed, has points just outside the image nudged onto its edge, and is then read into the
 * result.
 */
package app.core;

import app.decode.NotFoundException;
import app.geometry.PerspectiveTransform;
import app.matrix.BitMatrix;

public abstract class GridSampler {
    public static BitMatrix sampleGrid(
            BitMatrix image,
            int dimensionX,
            int dimensionY,
            PerspectiveTransform transform) throws NotFoundException {
        // A zero or negative size has no cells to sample, so it is reported as not found rather
        // than building an empty matrix.
        if (dimensionX <= 0 || dimensionY <= 0) {
            throw NotFoundException.instance();
        }
        BitMatrix bits = new BitMatrix(dimensionX, dimensionY);
        // Holds the x, y pairs for one row. For dimensionX = 3 it has 6 slots, set to (0.5, y +
        // 0.5), (1.5, y + 0.5) and (2.5, y + 0.5).
        float[] points = new float[2 * dimensionX];
        for (int y = 0; y < dimensionY; y++) {
            int max = points.length;
            float iValue = y + 0.5f;
            for (int x = 0; x < max; x += 2) {
                points[x] = (float) (x / 2) + 0.5f;
                points[x + 1] = iValue;
            }
            // Map the sample points through the perspective transform
            int last = max - 1;
            for (int i = 0; i < last; i += 2) {
                float px = points[i];
                float py = points[i + 1];
                // Both outputs are divided by the same denominator. It is computed from the
                // untransformed px and py before either slot is overwritten.
                float denominator = transform.c * px + transform.f * py + transform.i;
                points[i] = (transform.a * px + transform.d * py + transform.g) / denominator;
                points[i + 1] = (transform.b * px + transform.e * py + transform.h) / denominator;
            }
            // Points at most one pixel outside the image are moved onto its edge, scanning from both ends
            int width = image.width;
            int height = image.height;
            boolean nudged = true;
            // The (int) cast truncates toward zero. With width 100, x = -0.7 gives col 0 and is
            // left alone, x = -1.3 gives -1 and is moved to 0, x = 100.4 is moved to 99, and x =
            // 101.2 throws.
            for (int offset = 0; offset < last && nudged; offset += 2) {
                int col = (int) points[offset];
                int row = (int) points[offset + 1];
                if (col < -1 || col > width || row < -1 || row > height) {
                    throw NotFoundException.instance();
                }
                nudged = false;
                if (col == -1) {
                    points[offset] = 0.0f;
                    nudged = true;
                } else if (col == width) {
                    points[offset] = width - 1;
                    nudged = true;
                }
                if (row == -1) {
                    points[offset + 1] = 0.0f;
                    nudged = true;
                } else if (row == height) {
                    points[offset + 1] = height - 1;
                    nudged = true;
                }
            }
            nudged = true;
            // Runs the same check from the last pair backwards. Each scan stops at the first point
            // that needed no nudge, so points in the middle of the row are not checked here.
            for (int offset = max - 2; offset >= 0 && nudged; offset -= 2) {
                int col = (int) points[offset];
                int row = (int) points[offset + 1];
                if (col < -1 || col > width || row < -1 || row > height) {
                    throw NotFoundException.instance();
                }
                nudged = false;
                if (col == -1) {
                    points[offset] = 0.0f;
                    nudged = true;
                } else if (col == width) {
                    points[offset] = width - 1;
                    nudged = true;
                }
                if (row == -1) {
                    points[offset + 1] = 0.0f;
                    nudged = true;
                } else if (row == height) {
                    points[offset + 1] = height - 1;
                    nudged = true;
                }
            }
            try {
                for (int x = 0; x < max; x += 2) {
                    if (image.get((int) points[x], (int) points[x + 1])) {
                        // Cell x / 2 of row y is set when the sampled pixel is on.
                        bits.set(x / 2, y);
                    }
                }
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                // Inner points of a skewed transform can still fall outside the image
                throw NotFoundException.instance();
            }
        }
        return bits;
    }
}
