/*
 * Builds a filled vector icon in a 24-unit space from three subpaths and caches it in a static
 * field, so later calls return the same ImageVector. The first subpath uses PathBuilder commands.
 * The other two are lists of PathNode objects. Each goes to IconBuilder.addPath with its own
 * SolidColor, and build runs once the last path is added.
 */
package app.core;

import app.graphics.ColorStop;
import app.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.graphics.vector.PathNode.CurveTo;
import androidx.compose.ui.graphics.vector.PathNode.VerticalTo;
import app.vector.IconBuilder;
import app.vector.IconDefaults;
import androidx.compose.ui.graphics.vector.PathNode.MoveTo;
import androidx.compose.ui.graphics.vector.PathNode.RelativeCurveTo;
import androidx.compose.ui.graphics.vector.PathNode.RelativeLineTo;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import java.util.ArrayList;

public abstract class CameraSwitchIcon {
    /**
     * Null until the first build; once set, buildCameraSwitch returns it without rebuilding.
     */
    public static ImageVector cachedIcon;

    public static final ImageVector buildCameraSwitch() {
        if (cachedIcon != null) return cachedIcon;
        IconBuilder builder = new IconBuilder(
                "Filled.Cameraswitch", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int fillType = IconDefaults.fillType;
        long color = ColorStop.defaultColor;

        // All three paths share one color, but each gets its own SolidColor.
        SolidColor headFill = new SolidColor(color);
        // The outer contour spans x 6 to 18 and y 6 to 17, with a raised step between x 10 and 14
        // at the top and corners rounded with radius 2. The second subpath is a circle of radius 2
        // centred on (12,12), traced through (10,12), (12,10) and (14,12).
        PathBuilder head = new PathBuilder();
        head.moveTo(16.0f, 7.0f);
        head.horizontalLineToRelative(-1.0f);
        head.lineToRelative(-1.0f, -1.0f);
        head.horizontalLineToRelative(-4.0f);
        head.lineTo(9.0f, 7.0f);
        head.horizontalLineTo(8.0f);
        head.curveTo(6.9f, 7.0f, 6.0f, 7.9f, 6.0f, 9.0f);
        head.verticalLineToRelative(6.0f);
        head.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
        head.horizontalLineToRelative(8.0f);
        head.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
        head.verticalLineTo(9.0f);
        head.curveTo(18.0f, 7.9f, 17.1f, 7.0f, 16.0f, 7.0f);
        head.close();
        head.moveTo(12.0f, 14.0f);
        head.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f);
        head.curveToRelative(0.0f, -1.1f, 0.9f, -2.0f, 2.0f, -2.0f);
        head.reflectiveCurveToRelative(2.0f, 0.9f, 2.0f, 2.0f);
        head.curveTo(14.0f, 13.1f, 13.1f, 14.0f, 12.0f, 14.0f);
        head.close();
        IconBuilder.addPath(builder, head.getNodes(), 0, headFill);

        SolidColor topFill = new SolidColor(color);
        // Starting at (8.57,0.51), the relative line reaches (13.05,4.99), the vertical step goes
        // to y 2.04, and the arc ends 8.95 units right and down at (22.0,10.99).
        ArrayList top = new ArrayList<>(32);
        top.add(new MoveTo(8.57f, 0.51f));
        top.add(new RelativeLineTo(4.48f, 4.48f));
        top.add(new VerticalTo(2.04f));
        top.add(new RelativeCurveTo(4.72f, 0.47f, 8.48f, 4.23f, 8.95f, 8.95f));
        // Zero control offsets make this relative curve a straight 2-unit step right, to
        // (24.0,10.99).
        top.add(new RelativeCurveTo(0.0f, 0.0f, 2.0f, 0.0f, 2.0f, 0.0f));
        top.add(new CurveTo(23.34f, 3.02f, 15.49f, -1.59f, 8.57f, 0.51f));
        // Close is a singleton, so the same node also ends the bottom path.
        PathNode close = PathNode.Close.INSTANCE;
        top.add(close);
        IconBuilder.addPath(builder, top, 0, topFill);

        SolidColor bottomFill = new SolidColor(color);
        ArrayList bottom = new ArrayList<>(32);
        // The bottom path is the top path turned 180 degrees about (12,12), so matching points sum
        // to 24 in each coordinate. For example, the top start (8.57,0.51) maps to (15.43,23.49),
        // reached here after the second relative curve.
        bottom.add(new MoveTo(10.95f, 21.96f));
        bottom.add(new CurveTo(6.23f, 21.49f, 2.47f, 17.73f, 2.0f, 13.01f));
        bottom.add(new RelativeCurveTo(0.0f, 0.0f, -2.0f, 0.0f, -2.0f, 0.0f));
        bottom.add(new RelativeCurveTo(0.66f, 7.97f, 8.51f, 12.58f, 15.43f, 10.48f));
        bottom.add(new RelativeLineTo(-4.48f, -4.48f));
        bottom.add(new VerticalTo(21.96f));
        bottom.add(close);
        IconBuilder.addPath(builder, bottom, 0, bottomFill);

        ImageVector icon = builder.build();
        // Stored before returning so the next call takes the early return.
        cachedIcon = icon;
        return icon;
    }
}
