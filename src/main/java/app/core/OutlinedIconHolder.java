/*
 * Holds a single public static ImageVector, which starts null until assigned.
 */
package app.core;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class OutlinedIconHolder {
  public static ImageVector icon;
}
