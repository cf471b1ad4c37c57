package privacy

import app.settings.backArrowIcon
import app.settings.topBarTitle
import com.bratenor.messenger.foss.R

// Top-bar pieces of the settings screens: each screen's back arrow and title.

object PrivacyTopBarLambdas {
    @JvmField val title = topBarTitle(R.string.settings_privacy)
    @JvmField val navigationIcon = backArrowIcon
}
