package app.core;

import app.vector.ImageVector;

public abstract class IconCache {
    /**
     * Static icon slot. It is null until assigned, the default for reference fields.
     */
    public static ImageVector icon;
}
