/*
 * Builds the ContentCopy vector icon on the first call, stores it in the static icon field, and
 * returns that same ImageVector on later calls. The icon is three subpaths filled with one black
 * solid brush, all inside a 24 by 24 grid.
 */
package app.core;

import app.graphics.ColorStop;
import app.graphics.SolidColor;
import app.vector.IconBuilder;
import app.vector.IconDefaults;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

/** Lazily built and cached "Filled.ContentCopy" vector icon. */
public abstract class ContentCopyIcon {

    /**
     * Stays null until the first getContentCopyIcon call; setting it back to null makes the next
     * call rebuild the icon.
     */
    public static ImageVector icon;

    public static final ImageVector getContentCopyIcon() {
        ImageVector o = icon;
        if (o != null) {
            return o;
        }
        IconBuilder builder = new IconBuilder("Filled.ContentCopy", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int black = IconDefaults.defaultTint;

        SolidColor left = new SolidColor(ColorStop.black);
        PathBuilder paint = new PathBuilder();
        // Back sheet: an L-shaped band two units thick, with its top bar at y 1 to 3 and its left
        // bar at x 2 to 4 running down to y 17.
        paint.moveTo(16.0f, 1.0f);
        paint.lineTo(4.0f, 1.0f);
        paint.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
        paint.verticalLineToRelative(14.0f);
        paint.horizontalLineToRelative(2.0f);
        paint.lineTo(4.0f, 3.0f);
        paint.horizontalLineToRelative(12.0f);
        paint.lineTo(16.0f, 1.0f);
        paint.close();
        // Front sheet outline, spanning (6,5) to (21,23) with rounded corners of radius 2.
        paint.moveTo(19.0f, 5.0f);
        paint.lineTo(8.0f, 5.0f);
        paint.curveToRelative(-1.1f, 0.0f, -2.0f, 0.9f, -2.0f, 2.0f);
        paint.verticalLineToRelative(14.0f);
        paint.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
        paint.horizontalLineToRelative(11.0f);
        paint.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
        paint.lineTo(21.0f, 7.0f);
        paint.curveToRelative(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f);
        paint.close();
        // Inner rectangle (8,7) to (19,21), wound the opposite way to the outline above, so it
        // cuts a hole and leaves a frame two units wide.
        paint.moveTo(19.0f, 21.0f);
        paint.lineTo(8.0f, 21.0f);
        paint.lineTo(8.0f, 7.0f);
        paint.horizontalLineToRelative(11.0f);
        paint.verticalLineToRelative(14.0f);
        paint.close();
        IconBuilder.addPath(builder, paint.getNodes(), 0, left);
        ImageVector result = builder.build();
        icon = result;
        return result;
    }
}
