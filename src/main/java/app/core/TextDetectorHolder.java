/*
 * A static slot for a shared ImageVector named detector, which starts out null.
 */
package app.core;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class TextDetectorHolder {
    public static ImageVector detector;
}
