/*
 * Holds one mutable static ImageVector field, initially null.
 */
package app.core;

public abstract class SpareIcons {
    public static androidx.compose.ui.graphics.vector.ImageVector icon;
}
