/*
 * Pairs each settings screen's title resource with the shared back-arrow icon as static fields
 * that the screens' top bars read, with the save-button label beside them.
 */
package preferences

import app.settings.backArrowIcon
import app.settings.topBarTitle
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import app.compose.invokeComposable
import com.bratenor.messenger.foss.R

// Top-bar pieces of the settings screens: each screen's back arrow and title.

object AppearanceTopBarLambdas {
    /**
     * topBarTitle runs once, when the object is first loaded, so each title lambda is built a
     * single time and then reused on every composition.
     */
    @JvmField val title = topBarTitle(R.string.settings_appearance)
    /**
     * Each object holds the same backArrowIcon reference, so one change there reaches every
     * screen.
     */
    @JvmField val navigationIcon = backArrowIcon
}

/**
 * These objects follow the same title-and-icon pattern and differ only in the string resource.
 */
object LanguageTopBarLambdas {
    @JvmField val title = topBarTitle(R.string.settings_language)
    @JvmField val navigationIcon = backArrowIcon
}

object StorageTopBarLambdas {
    @JvmField val title = topBarTitle(R.string.settings_storage)
    @JvmField val navigationIcon = backArrowIcon
}

object ChatTopBarLambdas {
    @JvmField val title = topBarTitle(R.string.settings_chats)
    @JvmField val navigationIcon = backArrowIcon
}

object MediaTopBarLambdas {
    @JvmField val title = topBarTitle(R.string.settings_media)
    @JvmField val navigationIcon = backArrowIcon
}

object DataUsageTopBarLambdas {
    @JvmField val title = topBarTitle(R.string.settings_data_usage)
    @JvmField val navigationIcon = backArrowIcon
}

object SessionsTopBarLambdas {
    @JvmField val title = topBarTitle(R.string.settings_sessions)
    @JvmField val navigationIcon = backArrowIcon
}

/** The label of a settings screen's top-bar action button. */
object ActionButtonLambdas {
    /**
     * RowScope comes first to match the action slot's receiver; the scope and the changed flags
     * are unused, and stringResource makes the label follow the current locale.
     */
    @JvmField val label: (RowScope, Composer, Int) -> Unit =
        { _, composer, _ -> invokeComposable(composer) { Text(stringResource(R.string.common_save)) } }
}
