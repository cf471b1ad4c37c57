/*
 * Builds the filled volume-off ImageVector on the first call and keeps it in volumeOff for reuse.
 * Its outline is four closed subpaths written with PathBuilder on a 24x24 viewport and filled
 * solid black. The finished node list is handed to the icon builder in one addPath call.
 */
package app.core;

import app.graphics.ColorStop;
import app.graphics.SolidColor;
import app.vector.IconBuilder;
import app.vector.IconDefaults;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

public abstract class VolumeOffIcon {
    public static ImageVector volumeOff;

    public static final ImageVector getVolumeOff() {
        ImageVector imageVector = volumeOff;
        // Returns the stored vector when one was already built.
        if (imageVector != null) {
            return imageVector;
        }
        IconBuilder iconBuilder = new IconBuilder("Filled.VolumeOff", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int i = IconDefaults.defaultTint;
        SolidColor solidColor = new SolidColor(ColorStop.Black);
        // First subpath starts at (16.5, 12). The relative commands offset from the current point,
        // and close returns to the start.
        PathBuilder startPath = new PathBuilder().moveTo(16.5f, 12.0f);
        startPath.curveToRelative(0.0f, -1.77f, -1.02f, -3.29f, -2.5f, -4.03f);
        startPath.verticalLineToRelative(2.21f);
        startPath.lineToRelative(2.45f, 2.45f);
        startPath.curveToRelative(0.03f, -0.2f, 0.05f, -0.41f, 0.05f, -0.63f);
        startPath.close();
        // Second subpath: from (19, 12) the absolute curveTo ends at (21, 12), and the following
        // relative moves build an arc on the right-hand side.
        startPath.moveTo(19.0f, 12.0f);
        startPath.curveToRelative(0.0f, 0.94f, -0.2f, 1.82f, -0.54f, 2.64f);
        startPath.lineToRelative(1.51f, 1.51f);
        startPath.curveTo(20.63f, 14.91f, 21.0f, 13.5f, 21.0f, 12.0f);
        startPath.curveToRelative(0.0f, -4.28f, -2.99f, -7.86f, -7.0f, -8.77f);
        startPath.verticalLineToRelative(2.06f);
        startPath.curveToRelative(2.89f, 0.86f, 5.0f, 3.54f, 5.0f, 6.71f);
        startPath.close();
        // Third subpath, traced: (4.27, 3) to (3, 4.27), then (7.73, 9), then (3, 9). A vertical
        // move of 6 and a horizontal move of 4 reach (7, 15). The line (5, 5) reaches (12, 20).
        startPath.moveTo(4.27f, 3.0f);
        startPath.lineTo(3.0f, 4.27f);
        startPath.lineTo(7.73f, 9.0f);
        startPath.lineTo(3.0f, 9.0f);
        startPath.verticalLineToRelative(6.0f);
        startPath.horizontalLineToRelative(4.0f);
        startPath.lineToRelative(5.0f, 5.0f);
        // Continuing: down 6.73 reaches (12, 13.27), and (4.25, 4.25) reaches (16.25, 17.52).
        // After the curves, absolute lines go to (19.73, 21) and (21, 19.73). The line (-9, -9)
        // reaches (12, 10.73) before returning to (4.27, 3).
        startPath.verticalLineToRelative(-6.73f);
        startPath.lineToRelative(4.25f, 4.25f);
        startPath.curveToRelative(-0.67f, 0.52f, -1.42f, 0.93f, -2.25f, 1.18f);
        startPath.verticalLineToRelative(2.06f);
        startPath.curveToRelative(1.38f, -0.31f, 2.63f, -0.95f, 3.69f, -1.81f);
        startPath.lineTo(19.73f, 21.0f);
        startPath.lineTo(21.0f, 19.73f);
        startPath.lineToRelative(-9.0f, -9.0f);
        startPath.lineTo(4.27f, 3.0f);
        startPath.close();
        // Fourth subpath is a triangle with corners (12, 4), (9.91, 6.09) and (12, 8.18).
        startPath.moveTo(12.0f, 4.0f);
        startPath.lineTo(9.91f, 6.09f);
        startPath.lineTo(12.0f, 8.18f);
        startPath.lineTo(12.0f, 4.0f);
        startPath.close();
        IconBuilder.addPath(iconBuilder, startPath.getNodes(), 0, solidColor);
        ImageVector build = iconBuilder.build();
        // Caching the vector here means the path is built only on calls that find volumeOff null.
        volumeOff = build;
        return build;
    }
}
