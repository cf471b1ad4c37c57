package account

import app.settings.backArrowIcon
import app.settings.topBarTitle
import com.bratenor.messenger.foss.R

// Top-bar pieces of the settings screens: each screen's back arrow and title.

object AccountTopBarLambdas {
    @JvmField val title = topBarTitle(R.string.settings_account_title)
    @JvmField val navigationIcon = backArrowIcon
}

object ProfileTopBarLambdas {
    @JvmField val navigationIcon = backArrowIcon
}
