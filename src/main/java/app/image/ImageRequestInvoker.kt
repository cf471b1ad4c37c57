/*
 * Stores every argument of one imageRequestView call, including both changed-flag words and the
 * defaults mask, so the call can be repeated with a new composer.
 */
package app.image

import app.runtime.updateChangedFlags

/**
 * Restart lambda that calls the image composable again with the captured arguments.
 */
class ImageRequestInvoker(
    private val model: Any?,
    private val tag: String,
    private val imageSource: Any,
    private val modifier: Any,
    private val onStart: (ImageState) -> Unit,
    private val onSuccess: (ImageState) -> Unit,
    private val alignment: Any,
    private val filter: Any,
    private val alpha: Float,
    private val colorFilter: Any,
    private val quality: Int,
    private val changed: Int,
    private val changed1: Int,
    private val defaults: Int,
) : (Any?, Int) -> Unit {
    /**
     * Only the first flag word gets its lowest bit set before updateChangedFlags; changed1 passes
     * through it unchanged and defaults goes on as captured.
     */
    override operator fun invoke(composer: Any?, force: Int) {
        app.dao.imageRequestView(
            model,
            tag,
            imageSource,
            modifier,
            onStart,
            onSuccess,
            alignment,
            filter,
            alpha,
            colorFilter,
            quality,
            composer,
            updateChangedFlags(changed or 1),
            updateChangedFlags(changed1),
            defaults,
        )
    }
}
