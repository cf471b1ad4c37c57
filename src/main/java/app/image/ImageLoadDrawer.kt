/*
 * Stores every argument of one imageWithLoader call so the call can be repeated later with the
 * composer it is given.
 */
package app.image

import app.runtime.updateChangedFlags

/**
 * Restart lambda that calls the painter-based image composable again with the captured arguments.
 */
class ImageLoadDrawer(
    private val modifier: Any,
    private val painter: Any,
    private val contentDescription: String?,
    private val alignment: Any,
    private val contentScale: Any,
    private val alpha: Float,
    private val colorFilter: Any?,
    private val changed: Int,
) : (Any?, Int) -> Unit {
    /**
     * The captured changed flags get their lowest bit set and pass through updateChangedFlags
     * before the call.
     */
    override operator fun invoke(composer: Any?, force: Int) {
        app.dao.imageWithLoader(
            modifier,
            painter,
            contentDescription,
            alignment,
            contentScale,
            alpha,
            colorFilter,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
