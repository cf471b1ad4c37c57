/*
 * Builds a check-mark ImageVector from one closed path on first request and caches it in a public
 * static field, so later calls return that same instance.
 */
package app.core;

import app.graphics.ColorStop;
import app.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.PathNode;
import app.vector.IconBuilder;
import app.vector.IconDefaults;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathNode.LineTo;
import androidx.compose.ui.graphics.vector.PathNode.MoveTo;
import androidx.compose.ui.graphics.vector.PathNode.RelativeLineTo;
import java.util.ArrayList;

public abstract class CheckIcons {
  public static ImageVector checkIcon;

  public static final ImageVector getCheckIcon() {
    ImageVector icon = checkIcon;
    // A non-null cached icon skips the build; assigning null to checkIcon forces a rebuild on the
    // next call.
    if (icon != null) {
      return icon;
    }
    IconBuilder builder =
        new IconBuilder(
            "Filled.Check",
            24.0F,
            24.0F,
            24.0F,
            24.0F,
            0L,
            0,
            false,
            96);
    int fillType = IconDefaults.defaultFillType;

    SolidColor brush = new SolidColor(ColorStop.defaultColor);

    ArrayList paths = new ArrayList<>(32);
    paths.add(new MoveTo(9.0F, 16.17F));
    paths.add(new LineTo(4.83F, 12.0F));
    // The relative step from (4.83, 12) lands at (3.41, 13.41).
    paths.add(new RelativeLineTo(-1.42F, 1.41F));
    paths.add(new LineTo(9.0F, 19.0F));
    paths.add(new LineTo(21.0F, 7.0F));
    // The relative step from (21, 7) lands at (19.59, 5.59), and Close then returns to (9, 16.17).
    paths.add(new RelativeLineTo(-1.41F, -1.41F));
    paths.add(PathNode.Close.INSTANCE);

    IconBuilder.addPath(builder,
        paths,
        0,
        brush);

    return checkIcon = builder.build();
  }
}
