package app.chat.ui

import androidx.compose.ui.platform.UriHandler

/**
 * Opens [url] with [uriHandler]. Kind 0 skips a null url and ignores failures;
 * kind 1 opens it directly.
 */
class SafeCallLambda private constructor(
    private val disposition: Int,
    private val url: String?,
    private val uriHandler: UriHandler,
) : () -> Unit {
    /**
     * The constructor's parameter order selects the disposition: (url, handler) is kind 0,
     * (handler, url) is kind 1.
     */
    constructor(url: String?, uriHandler: UriHandler) : this(0, url, uriHandler)
    constructor(uriHandler: UriHandler, url: String) : this(1, url, uriHandler)

    override fun invoke() {
        when (disposition) {
            0 -> {
                if (url != null) {
                    // Exceptions from openUri are discarded.
                    runCatching { uriHandler.openUri(url!!) }
                }
            }
            else -> {
                // Kind 1 requires a non-null url; exceptions from openUri propagate to the caller.
                uriHandler.openUri(url!!)
            }
        }
    }
}
