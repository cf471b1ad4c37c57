package app.core;

import app.vector.ImageVector;

public abstract class IconCacheB {
    /**
     * Static icon slot. It holds null until something assigns an icon.
     */
    public static ImageVector icon;
}
