/*
 * Returns the factor that scales a source size to a target size. ScaleMode ordinal 0 takes the
 * larger axis ratio so the target is covered, and ordinal 1 the smaller so the source fits; any
 * other mode throws. Example: 100x50 into 200x200 gives 2 or 4.
 */
package app.core;

import app.response.IllegalStateException;
import layout.ScaleMode;

public abstract class ScaleUtils {
    public static final double computeScale(int sourceWidth, int sourceHeight, int targetWidth, int targetHeight, ScaleMode scaleMode) {
        double scaleX = (double) targetWidth / sourceWidth;
        double scaleY = (double) targetHeight / sourceHeight;
        int ordinal = scaleMode.ordinal();
        if (ordinal == 0) {
            return Math.max(scaleX, scaleY);
        }
        if (ordinal == 1) {
            return Math.min(scaleX, scaleY);
        }
        throw new IllegalStateException();
    }
}
