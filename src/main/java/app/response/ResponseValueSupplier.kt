/*
 * Reads one value from an OkHttp response's headers when invoked: index 0 yields parsed
 * CacheControl directives, and any other index yields the Content-Type as a MediaType.
 */
package app.response

import kotlin.jvm.internal.Lambda
import okhttp3.CacheControl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Response as Response2

// The index picks which value is read from the response headers.
class ResponseValueSupplier(
    val response: Response2,
    val index: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        return when (index) {
            0 -> {
                CacheControl.Companion
                CacheControl.parse(response.headers)
            }

            else -> {
                // Null when the header is absent or is not a parseable media type.
                response.headers.get("Content-Type")?.toMediaTypeOrNull()
            }
        }
    }
}
