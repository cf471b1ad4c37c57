/*
 * A static slot for a shared ImageVector named recognizer, which starts out null.
 */
package app.core;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class TextRecognizerHolder {
    public static ImageVector recognizer;
}
