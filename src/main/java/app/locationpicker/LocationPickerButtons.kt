/*
 * Supplies the contents of the location picker's button rows as composable lambdas chosen by an
 * integer kind. Kind 0 shows retry text and kind 1 shows open-settings text; any other value shows
 * an outlined map icon followed by the open-location label. The companion's three shared instances
 * cover these cases. The map icon is built from vector path data the first time it is drawn and
 * kept in a file-level variable, so later compositions reuse the same ImageVector.
 */
package app.locationpicker

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bratenor.messenger.foss.R

/**
 * Values other than 0 and 1 fall through to the map-icon layout, so kind 2 and any larger number
 * render the same way.
 */
internal class LocationPickerButtons(
    private val kind: Int,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        when (kind) {
            0 -> Text(stringResource(R.string.location_picker_retry))
            1 -> Text(stringResource(R.string.location_picker_open_settings))
            else -> {
                // On first composition the cache is null, so the icon is built and stored; after
                // that the stored vector is returned without rebuilding.
                val icon = cachedMapOutlinedIcon() ?: buildMapOutlinedIcon().also { setMapOutlinedIcon(it) }
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                )
                // Puts an 8dp gap between the 18dp icon and its label.
                Spacer(modifier = Modifier.width(8.dp))
                Text(stringResource(R.string.location_bubble_open))
            }
        }
    }

    companion object {
        @JvmField val RETRY_BUTTON = LocationPickerButtons(0)
        @JvmField val OPEN_SETTINGS_BUTTON = LocationPickerButtons(1)
        @JvmField val MAP_OUTLINED_BUTTON = LocationPickerButtons(2)
    }
}

// Outlined map icon, built on first use and then reused.
private var mapOutlinedIcon: ImageVector? = null

/**
 * Returns null until setMapOutlinedIcon has run once.
 */
private fun cachedMapOutlinedIcon(): ImageVector? = mapOutlinedIcon

private fun setMapOutlinedIcon(value: ImageVector) {
    mapOutlinedIcon = value
}

/**
 * Builds the icon at 24x24 dp with a 24-unit viewport, so one path unit equals one dp, filled
 * solid black.
 */
private fun buildMapOutlinedIcon(): ImageVector =
    ImageVector.Builder(
        name = "Outlined.Map",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
        autoMirror = false,
    ).path(fill = SolidColor(Color.Black)) {
        // This first subpath traces the folded outer sheet with rounded corners; the three
        // subpaths after it trace the middle panel (x 10–14), the left panel (x 5–8) and the right
        // panel (x 16–19).
        moveTo(20.5f, 3f)
        lineToRelative(-0.16f, 0.03f)
        lineTo(15f, 5.1f)
        lineTo(9f, 3f)
        lineTo(3.36f, 4.9f)
        curveToRelative(-0.21f, 0.07f, -0.36f, 0.25f, -0.36f, 0.48f)
        lineTo(3f, 20.5f)
        curveToRelative(0f, 0.28f, 0.22f, 0.5f, 0.5f, 0.5f)
        lineToRelative(0.16f, -0.03f)
        lineTo(9f, 18.9f)
        lineToRelative(6f, 2.1f)
        lineToRelative(5.64f, -1.9f)
        curveToRelative(0.21f, -0.07f, 0.36f, -0.25f, 0.36f, -0.48f)
        lineTo(21f, 3.5f)
        curveToRelative(0f, -0.28f, -0.22f, -0.5f, -0.5f, -0.5f)
        close()
        moveTo(10f, 5.47f)
        lineToRelative(4f, 1.4f)
        verticalLineToRelative(11.66f)
        lineToRelative(-4f, -1.4f)
        lineTo(10f, 5.47f)
        close()
        moveTo(5f, 6.46f)
        lineToRelative(3f, -1.01f)
        verticalLineToRelative(11.7f)
        lineToRelative(-3f, 1.16f)
        lineTo(5f, 6.46f)
        close()
        moveTo(19f, 17.54f)
        lineToRelative(-3f, 1.01f)
        lineTo(16f, 6.86f)
        lineToRelative(3f, -1.16f)
        verticalLineToRelative(11.84f)
        close()
    }.build()
