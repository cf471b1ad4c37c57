/*
 * Provides the picker's title and navigation content as composable lambdas selected by an integer
 * kind, all tinted with buttonColor(). Kind 0 shows the title text; kind 1 and every other value
 * draw the back-arrow icon.
 */
package app.locationpicker

import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.core.ArrowBackIcon
import app.theme.buttonColor
import com.bratenor.messenger.foss.R

internal class LocationPickerContent(
    private val kind: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        when (kind) {
            0 -> Text(text = stringResource(R.string.location_picker_title), color = buttonColor())
            // Kind 1 and the else branch draw the same back arrow, so ICON_CONTENT and
            // MAP_ICON_CONTENT look identical.
            1 -> Icon(imageVector = ArrowBackIcon.get(), contentDescription = null, tint = buttonColor())
            else -> Icon(imageVector = ArrowBackIcon.get(), contentDescription = null, tint = buttonColor())
        }
    }

    companion object {
        @JvmField val TITLE_CONTENT = LocationPickerContent(0)
        @JvmField val ICON_CONTENT = LocationPickerContent(1)
        @JvmField val MAP_ICON_CONTENT = LocationPickerContent(2)
    }
}
