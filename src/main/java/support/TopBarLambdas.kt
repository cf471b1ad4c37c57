/*
 * Each object holds ready top-bar pieces for one settings screen, built on first access and then
 * shared; help holds two pairs, for its list and its article view, and about holds only an arrow.
 */
package support

import app.settings.backArrowIcon
import app.settings.topBarTitle
import com.bratenor.messenger.foss.R

// Top-bar pieces of the settings screens: each screen's back arrow and title.

object HelpTopBarLambdas {
    @JvmField val title = topBarTitle(R.string.settings_help)
    @JvmField val navigationIcon = backArrowIcon
    @JvmField val articleTitle = topBarTitle(R.string.settings_help_article)
    @JvmField val articleNavigationIcon = backArrowIcon
}

object FeedbackTopBarLambdas {
    @JvmField val title = topBarTitle(R.string.settings_feedback)
    @JvmField val navigationIcon = backArrowIcon
}

object AboutTopBarLambdas {
    @JvmField val navigationIcon = backArrowIcon
}
