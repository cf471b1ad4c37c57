/*
 * A second static ImageVector slot, null until something stores a vector.
 */
package app.core;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class ImageVectorCache2 {
    public static ImageVector cached;
}
