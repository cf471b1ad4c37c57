package app.settings

import androidx.annotation.StringRes
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.compose.invokeComposable
import com.bratenor.messenger.foss.R

/** A settings screen's top-bar title showing string [id]. */
fun topBarTitle(@StringRes id: Int): (Composer, Int) -> Unit =
    { composer, _ -> invokeComposable(composer) { Text(stringResource(id)) } }

/** The back arrow inside a settings screen's navigation button. */
val backArrowIcon: (Composer, Int) -> Unit =
    { composer, _ -> invokeComposable(composer) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.common_back)) } }

/** The root settings screen's title. */
object SettingsTopBarLambdas {
    @JvmField val title = topBarTitle(R.string.settings_title)
}
