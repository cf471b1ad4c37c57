/*
 * Builds a request from the painter's current one, runs it through the loader and wraps the
 * outcome as a success or error state with a painter made from the result drawable.
 */
package app.image

import app.core.runInScope
import app.layout.ScaleModes
import app.loader.ImageLoadCall
import app.loader.ImageLoaderImpl
import app.request.ImageError
import app.request.ImageResult
import app.request.ImageSuccess
import app.size.ImagePrecision
import app.size.ImageScale

/**
 * Prepares the painter's current request, executes it and maps the result to a painter state.
 */
class RequestExecutor(
    private val painter: ImageLoadPainter,
) {
    /**
     * Loader and request are read when the call starts, so each run uses their values at that
     * moment.
     */
    suspend fun execute(): ImageState {
        val loader = painter.imageLoader.value
        val request = painter.requestFlow.value
        val builder = request.newBuilder()

        builder.listener = ImageLoadPainterListener(painter)

        // Placeholder, error and fallback images are cleared for every request, whether or not a
        // size resolver was defined.
        builder.placeholder = null
        builder.error = null
        builder.fallback = null

        // Only a request without its own size resolver gets one backed by the painter.
        if (request.defined.sizeResolver == null) {
            builder.sizeResolver = ImageSizeResolver(painter)
            builder.placeholder = null
            builder.error = null
            builder.fallback = null
        }

        // With no explicit scale, the fit and inside modes map to FIT and every other mode to
        // FILL.
        if (request.defined.scale == null) {
            val scale = painter.filterQuality
            builder.scale = if (scale == ScaleModes.fit || scale == ScaleModes.inside) ImageScale.FIT else ImageScale.FILL
        }

        val precision = ImagePrecision.EXACT
        // A defined precision other than EXACT, including none at all, becomes INEXACT; EXACT is
        // left as it is.
        if (request.defined.precision != precision) {
            builder.precision = ImagePrecision.INEXACT
        }

        val executeRequest = builder.build()
        val realLoader = loader as ImageLoaderImpl
        val result = runInScope(ImageLoadCall(realLoader, executeRequest, null)) as ImageResult

        // A success always carries a painter; an error carries one only when its drawable is
        // non-null.
        return when (result) {
            is ImageSuccess -> ImageLoadSuccessState(painter.toPainter(result.drawable), result)
            is ImageError -> ImageLoadErrorState(result.drawable?.let { painter.toPainter(it) }, result)
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
