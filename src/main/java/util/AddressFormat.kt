package util

import app.core.ScreenUtils

/** Short form of an address for lists and messages: [ScreenUtils.shortenAddress]. */
object AddressFormat {
    fun shorten(address: String): String = ScreenUtils.shortenAddress(address)
}
