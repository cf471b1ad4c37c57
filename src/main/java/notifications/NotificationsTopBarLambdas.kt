package notifications

import app.settings.backArrowIcon
import app.settings.topBarTitle
import com.bratenor.messenger.foss.R

// Top-bar pieces of the settings screens: each screen's back arrow and title.

object NotificationsTopBarLambdas {
    @JvmField val title = topBarTitle(R.string.settings_notifications)
    @JvmField val navigationIcon = backArrowIcon
}
