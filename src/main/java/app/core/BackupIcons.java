/*
 * Builds the outlined backup icon, a cloud outline with an upward arrow, as an ImageVector on
 * first request and keeps it in a static field, so later calls return the same object.
 * getBackupIcon reads the field. Only when it is null does it run the path commands, add the
 * single path to an IconBuilder with a solid default-color fill, build, and store the result.
 */
package app.core;

import app.graphics.ColorStop;
import app.graphics.SolidColor;
import app.vector.IconBuilder;
import app.vector.IconDefaults;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

public abstract class BackupIcons {
    /**
     * Cache for getBackupIcon, null until the first call. Whatever value is stored here is what
     * that method returns from then on.
     */
    public static ImageVector icon;

    public static final ImageVector getBackupIcon() {
        ImageVector cached = BackupIcons.icon;
        if (cached == null) {
            IconBuilder builder = new IconBuilder("Outlined.Backup", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);

            int fillType = IconDefaults.defaultFillType;
            SolidColor fill = new SolidColor(ColorStop.defaultColor);
            // The first subpath is the outer cloud edge. Starting at (19.35, 10.04), it arcs over
            // the top through (12, 4), down the left side to (0, 14), and ends at (6, 20).
            PathBuilder path = new PathBuilder().moveTo(((float) 19.35f), ((float) 10.04f));
            path.curveTo(((float) 18.67f), ((float) 6.59f), ((float) 15.64f), ((float) 4), ((float) 12), ((float) 4));
            path.curveTo(((float) 9.11f), ((float) 4), ((float) 6.6f), ((float) 5.64f), ((float) 5.35f), ((float) 8.04f));
            path.curveTo(((float) 2.34f), ((float) 8.36f), ((float) 0), ((float) 10.91f), ((float) 0), ((float) 14));
            path.curveToRelative(((float) 0), ((float) 3.31f), ((float) 2.69f), ((float) 6), ((float) 6), ((float) 6));
            // The bottom edge runs 13 units from (6, 20) to (19, 20). The next two curves reach
            // (24, 15) and return to the start point.
            path.horizontalLineToRelative(((float) 13));
            path.curveToRelative(((float) 2.76f), ((float) 0), ((float) 5), ((float) -2.24f), ((float) 5), ((float) -5));
            path.curveToRelative(((float) 0), ((float) -2.64f), ((float) -2.05f), ((float) -4.78f), ((float) -4.65f), ((float) -4.96f));
            path.close();
            // The second subpath traces the inner edge from (19, 18) in the opposite rotation to
            // the outer one. The two contours therefore leave a ring about 2 units thick at the
            // bottom instead of a solid cloud.
            path.moveTo(((float) 19), ((float) 18));
            path.horizontalLineTo(((float) 6));
            path.curveToRelative(((float) -2.21f), ((float) 0), ((float) -4), ((float) -1.79f), ((float) -4), ((float) -4));
            path.curveToRelative(((float) 0), ((float) -2.05f), ((float) 1.53f), ((float) -3.76f), ((float) 3.56f), ((float) -3.97f));
            path.lineToRelative(((float) 1.07f), ((float) -0.11f));
            path.lineToRelative(((float) 0.5f), ((float) -0.95f));
            path.curveTo(((float) 8.08f), ((float) 7.14f), ((float) 9.94f), ((float) 6), ((float) 12), ((float) 6));
            path.curveToRelative(((float) 2.62f), ((float) 0), ((float) 4.88f), ((float) 1.86f), ((float) 5.39f), ((float) 4.43f));
            path.lineToRelative(((float) 0.3f), ((float) 1.5f));
            path.lineToRelative(((float) 1.53f), ((float) 0.11f));
            path.curveToRelative(((float) 1.56f), ((float) 0.1f), ((float) 2.78f), ((float) 1.41f), ((float) 2.78f), ((float) 2.96f));
            path.curveToRelative(((float) 0), ((float) 1.65f), ((float) -1.35f), ((float) 3), ((float) -3), ((float) 3));
            path.close();
            // The third subpath is the arrow: a stem from (10.55, 13) down to (13.45, 16), and a
            // head from (8, 13) to (16, 13) meeting at the tip (12, 9).
            path.moveTo(((float) 8), ((float) 13));
            path.horizontalLineToRelative(((float) 2.55f));
            path.verticalLineToRelative(((float) 3));
            path.horizontalLineToRelative(((float) 2.9f));
            path.verticalLineToRelative(((float) -3));
            path.horizontalLineTo(((float) 16));
            path.lineToRelative(((float) -4), ((float) -4));
            path.close();
            // All three subpaths share one node list, so they are filled together as one shape in
            // the default color.
            IconBuilder.addPath(builder, path.getNodes(), 0, fill);
            cached = builder.build();
            BackupIcons.icon = cached;
        }

        return cached;
    }

}
