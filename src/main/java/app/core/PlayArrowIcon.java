/*
 * Builds a filled play-arrow ImageVector on the first call and caches it in playArrow. Later calls
 * return that same object. The shape is a single closed path filled with solid black on a 24x24
 * viewport.
 */
package app.core;

import app.vector.IconBuilder;
import app.vector.IconDefaults;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathNode;
import androidx.compose.ui.graphics.vector.PathNode.MoveTo;
import androidx.compose.ui.graphics.vector.PathNode.RelativeLineTo;
import androidx.compose.ui.graphics.vector.PathNode.RelativeVerticalTo;
import app.graphics.ColorStop;
import app.graphics.SolidColor;

import java.util.ArrayList;

public abstract class PlayArrowIcon {
    public static ImageVector playArrow;

    public static final ImageVector getPlayArrow() {
        ImageVector imageVector = playArrow;
        // A vector that was already built is returned without rebuilding.
        if (imageVector != null) {
            return imageVector;
        }
        IconBuilder iconBuilder = new IconBuilder("Filled.PlayArrow", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
        int i = IconDefaults.defaultTint;
        SolidColor solidColor = new SolidColor(ColorStop.Black);
        ArrayList arrayList = new ArrayList(32);
        // Triangle traced from (8, 5): the vertical move of 14 reaches (8, 19), the relative line
        // (11, -7) reaches (19, 12), and Close returns to the start.
        arrayList.add(new MoveTo(8.0f, 5.0f));
        arrayList.add(new RelativeVerticalTo(14.0f));
        arrayList.add(new RelativeLineTo(11.0f, -7.0f));
        arrayList.add(PathNode.Close.INSTANCE);
        IconBuilder.addPath(iconBuilder, arrayList, 0, solidColor);
        ImageVector build = iconBuilder.build();
        // Storing the result makes every later call skip the build.
        playArrow = build;
        return build;
    }
}
