/*
 * Holds one ImageVector in a public static field that starts as null.
 */
package app.core;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class SecondaryIconHolder {
    public static ImageVector icon;
}
