/*
 * Holds one shared ImageVector in a static field, null until assigned.
 */
package app.core;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class IconCacheB {
    public static ImageVector icon;
}
