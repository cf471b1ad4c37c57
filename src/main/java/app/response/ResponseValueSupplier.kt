package app.response

import http.CacheControl
import http.HeaderParsing
import kotlin.jvm.internal.Lambda
import media.MediaTypeParser

// The index picks which value is read from the response headers.
class ResponseValueSupplier(
    val response: Response2,
    val index: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Only index 0 parses cache control; every other index, negative included, reads
        // Content-Type.
        return when (index) {
            0 -> {
                CacheControl.Companion
                HeaderParsing.parseCacheControl(response.headers)
            }

            else -> {
                // Yields null when the response has no Content-Type header.
                response.headers.get("Content-Type")?.let { MediaTypeParser.parse(it) }
            }
        }
    }
}
