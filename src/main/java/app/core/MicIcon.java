/*
 * Builds a filled vector icon from one path with two subpaths and caches it in a static field, so
 * every later call returns the same ImageVector.
 */
package app.core;

import app.graphics.ColorStop;
import app.graphics.SolidColor;
import app.vector.IconBuilder;
import app.vector.IconDefaults;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

public abstract class MicIcon {
    public static ImageVector cachedIcon;

    public static final ImageVector buildMic() {
        if (cachedIcon != null) return cachedIcon;
        IconBuilder builder = new IconBuilder(
                "Filled.Mic", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int fillType = IconDefaults.fillType;
        SolidColor fill = new SolidColor(ColorStop.defaultColor);

        // The first subpath is a capsule 6 wide, x 9 to 15, running from y 2 to 14, with ends
        // rounded by radius 3.
        PathBuilder mic = new PathBuilder().moveTo(12.0f, 14.0f);
        mic.curveToRelative(1.66f, 0.0f, 2.99f, -1.34f, 2.99f, -3.0f);
        mic.lineTo(15.0f, 5.0f);
        mic.curveToRelative(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f);
        mic.reflectiveCurveTo(9.0f, 3.34f, 9.0f, 5.0f);
        mic.verticalLineToRelative(6.0f);
        mic.curveToRelative(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f);
        mic.close();
        // The second subpath is a U-shaped band from x 5 to 19 that closes at (17.3,11). Its stem
        // is 2 wide, x 11 to 13, and runs down from y 17.72 to 21.
        mic.moveTo(17.3f, 11.0f);
        mic.curveToRelative(0.0f, 3.0f, -2.54f, 5.1f, -5.3f, 5.1f);
        mic.reflectiveCurveTo(6.7f, 14.0f, 6.7f, 11.0f);
        mic.lineTo(5.0f, 11.0f);
        mic.curveToRelative(0.0f, 3.41f, 2.72f, 6.23f, 6.0f, 6.72f);
        mic.lineTo(11.0f, 21.0f);
        mic.horizontalLineToRelative(2.0f);
        mic.verticalLineToRelative(-3.28f);
        mic.curveToRelative(3.28f, -0.48f, 6.0f, -3.3f, 6.0f, -6.72f);
        mic.horizontalLineToRelative(-1.7f);
        mic.close();
        IconBuilder.addPath(builder, mic.getNodes(), 0, fill);

        ImageVector icon = builder.build();
        // Stored before returning so the next call takes the early return.
        cachedIcon = icon;
        return icon;
    }
}
