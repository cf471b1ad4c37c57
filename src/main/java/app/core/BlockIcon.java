/*
 * Builds a 24 by 24 vector icon, a circle crossed by a diagonal bar, the first time it is
 * requested. It keeps the result in a public static field, so later calls return that same object
 * without rebuilding the path.
 */
package app.core;

import app.graphics.ColorStop;
import app.graphics.SolidColor;
import app.vector.IconBuilder;
import app.vector.IconDefaults;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

public abstract class BlockIcon {
    /**
     * Stays null until getBlockIcon first runs; anything assigned here from elsewhere is what
     * later calls return.
     */
    public static ImageVector blockIcon;

    // Builds the icon once and caches it
    public static final ImageVector getBlockIcon() {
        ImageVector imageVector = blockIcon;
        if (imageVector != null) {
            return imageVector;
        }
        IconBuilder iconBuilder = new IconBuilder("Filled.Block", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int fillType = IconDefaults.defaultFillType;
        SolidColor solidColor = new SolidColor(ColorStop.black);
        // The first subpath is a circle of radius 10 centered at (12, 12), traced from the top
        // point (12, 2) in four quarter curves.
        PathBuilder pathBuilder = new PathBuilder().moveTo(12.0f, 2.0f);
        pathBuilder.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f);
        pathBuilder.reflectiveCurveToRelative(4.48f, 10.0f, 10.0f, 10.0f);
        pathBuilder.reflectiveCurveToRelative(10.0f, -4.48f, 10.0f, -10.0f);
        pathBuilder.reflectiveCurveTo(17.52f, 2.0f, 12.0f, 2.0f);
        pathBuilder.close();
        // The next two subpaths are the two halves of a radius 8 circle on either side of a band
        // between the parallel chords x + y ≈ 22.6 and x + y ≈ 25.4.
        pathBuilder.moveTo(4.0f, 12.0f);
        pathBuilder.curveToRelative(0.0f, -4.42f, 3.58f, -8.0f, 8.0f, -8.0f);
        pathBuilder.curveToRelative(1.85f, 0.0f, 3.55f, 0.63f, 4.9f, 1.69f);
        pathBuilder.lineTo(5.69f, 16.9f);
        pathBuilder.curveTo(4.63f, 15.55f, 4.0f, 13.85f, 4.0f, 12.0f);
        pathBuilder.close();
        pathBuilder.moveTo(12.0f, 20.0f);
        pathBuilder.curveToRelative(-1.85f, 0.0f, -3.55f, -0.63f, -4.9f, -1.69f);
        pathBuilder.lineTo(18.31f, 7.1f);
        pathBuilder.curveTo(19.37f, 8.45f, 20.0f, 10.15f, 20.0f, 12.0f);
        pathBuilder.curveToRelative(0.0f, 4.42f, -3.58f, 8.0f, -8.0f, 8.0f);
        pathBuilder.close();
        // All three subpaths go into one path filled with solid black, and the built icon is
        // cached before it is returned.
        IconBuilder.addPath(iconBuilder, pathBuilder.getNodes(), 0, solidColor);
        ImageVector builtIcon = iconBuilder.build();
        blockIcon = builtIcon;
        return builtIcon;
    }
}
