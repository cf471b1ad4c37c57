/*
 * Builds a filled vector icon from four closed subpaths in one path and caches it in a static
 * field, so later calls return the same ImageVector.
 */
package app.core;

import app.graphics.ColorStop;
import app.graphics.SolidColor;
import app.vector.IconBuilder;
import app.vector.IconDefaults;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

public abstract class StopScreenShareIcon {
    public static ImageVector cachedIcon;

    public static final ImageVector buildStopScreenShare() {
        if (cachedIcon != null) return cachedIcon;
        IconBuilder builder = new IconBuilder(
                "Filled.StopScreenShare", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int fillType = IconDefaults.fillType;
        SolidColor fill = new SolidColor(ColorStop.defaultColor);

        PathBuilder path = new PathBuilder();
        // A small quadrilateral at the right edge, from (21.22,18.02) to (24,20.02).
        path.moveTo(21.22f, 18.02f);
        path.lineToRelative(2.0f, 2.0f);
        path.lineTo(24.0f, 20.02f);
        path.verticalLineToRelative(-2.0f);
        path.horizontalLineToRelative(-2.78f);
        path.close();
        // A screen outline from (21.99,16.02) up to (22,6.02) and around a corner to (20,4.02). It
        // then runs left to (7.22,4.02) and cuts inward through the notch at (13,7.02) and
        // (17,10.75).
        path.moveTo(21.99f, 16.02f);
        path.lineToRelative(0.01f, -10.0f);
        path.curveToRelative(0.0f, -1.11f, -0.9f, -2.0f, -2.0f, -2.0f);
        path.lineTo(7.22f, 4.02f);
        path.lineToRelative(5.23f, 5.23f);
        path.curveToRelative(0.18f, -0.04f, 0.36f, -0.07f, 0.55f, -0.1f);
        path.lineTo(13.0f, 7.02f);
        path.lineToRelative(4.0f, 3.73f);
        path.lineToRelative(-1.58f, 1.47f);
        path.lineToRelative(5.54f, 5.54f);
        path.curveToRelative(0.61f, -0.33f, 1.03f, -0.99f, 1.03f, -1.74f);
        path.close();
        // A diagonal strip from (2.39,1.73) to about (22.11,21.46). It also carries the lower-left
        // screen edge and the base line along y 18.02 to 20.02.
        path.moveTo(2.39f, 1.73f);
        path.lineTo(1.11f, 3.0f);
        path.lineToRelative(1.54f, 1.54f);
        path.curveToRelative(-0.4f, 0.36f, -0.65f, 0.89f, -0.65f, 1.48f);
        path.verticalLineToRelative(10.0f);
        path.curveToRelative(0.0f, 1.1f, 0.89f, 2.0f, 2.0f, 2.0f);
        path.lineTo(0.0f, 18.02f);
        path.verticalLineToRelative(2.0f);
        path.horizontalLineToRelative(18.13f);
        path.lineToRelative(2.71f, 2.71f);
        path.lineToRelative(1.27f, -1.27f);
        path.lineTo(2.39f, 1.73f);
        path.close();
        // A small wedge from (7,15.02) to (10.66,12.55).
        path.moveTo(7.0f, 15.02f);
        path.curveToRelative(0.31f, -1.48f, 0.92f, -2.95f, 2.07f, -4.06f);
        path.lineToRelative(1.59f, 1.59f);
        path.curveToRelative(-1.54f, 0.38f, -2.7f, 1.18f, -3.66f, 2.47f);
        path.close();
        IconBuilder.addPath(builder, path.getNodes(), 0, fill);

        ImageVector icon = builder.build();
        // Stored before returning so the next call takes the early return.
        cachedIcon = icon;
        return icon;
    }
}
