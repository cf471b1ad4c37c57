package app.core;

import androidx.compose.ui.graphics.vector.ImageVector;

/** Holds a cached vector icon. */
public abstract class DeleteIcon {

    /**
     * Null until an icon is stored. This field is neither volatile nor locked.
     */
    public static ImageVector icon;

}
