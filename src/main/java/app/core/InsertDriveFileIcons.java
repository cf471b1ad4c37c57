/*
 * Builds the filled file icon, a page with a folded top-right corner, once and caches it in a
 * static field. getInsertDriveFileIcon returns the cached ImageVector on every later call.
 */
package app.core;

import app.graphics.ColorStop;
import app.graphics.SolidColor;
import app.vector.IconBuilder;
import app.vector.IconDefaults;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;

public abstract class InsertDriveFileIcons {
    /**
     * Null until the first getInsertDriveFileIcon call stores the built icon.
     */
    public static ImageVector icon;

    public static final ImageVector getInsertDriveFileIcon() {
        ImageVector cached = InsertDriveFileIcons.icon;
        if (cached == null) {
            IconBuilder builder = new IconBuilder("Filled.InsertDriveFile", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
            int fillType = IconDefaults.defaultFillType;
            SolidColor fill = new SolidColor(ColorStop.defaultColor);
            // The page outline has rounded corners at the left and bottom and a straight right
            // edge up to (20, 8). A diagonal cut from there to (14, 2) makes the folded corner.
            PathBuilder path = new PathBuilder().moveTo(((float) 6), ((float) 2));
            path.curveToRelative(((float) -1.1f), ((float) 0), ((float) -1.99f), ((float) 0.9f), ((float) -1.99f), ((float) 2));
            path.lineTo(((float) 4), ((float) 20));
            path.curveToRelative(((float) 0), ((float) 1.1f), ((float) 0.89f), ((float) 2), ((float) 1.99f), ((float) 2));
            path.lineTo(((float) 18), ((float) 22));
            path.curveToRelative(((float) 1.1f), ((float) 0), ((float) 2), ((float) -0.9f), ((float) 2), ((float) -2));
            path.lineTo(((float) 20), ((float) 8));
            path.lineToRelative(((float) -6), ((float) -6));
            path.lineTo(((float) 6), ((float) 2));
            path.close();
            // The fold is the triangle (13, 9), (13, 3.5), (18.5, 9). It is traced in the opposite
            // rotation to the page, so it shows as a gap inside the filled page.
            path.moveTo(((float) 13), ((float) 9));
            path.lineTo(((float) 13), ((float) 3.5f));
            path.lineTo(((float) 18.5f), ((float) 9));
            path.lineTo(((float) 13), ((float) 9));
            path.close();
            IconBuilder.addPath(builder, path.getNodes(), 0, fill);
            cached = builder.build();
            InsertDriveFileIcons.icon = cached;
        }

        return cached;
    }
}
