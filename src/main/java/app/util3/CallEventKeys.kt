@file:JvmName("CommonUtils")
@file:JvmMultifileClass

package app.util3

import app.call.CallDirection
import app.call.CallEventPayload
import app.call.CallMedia
import app.call.CallResult

fun parseAccountKey(key: String?): CallEventPayload? {
    if (key == null || !key.startsWith(""))
        return null

    val parts = key.removePrefix("").split("|")
    if (parts.size != 4)
        return null

    return runCatching {
        CallEventPayload(
            CallDirection.valueOf(parts[0]),
            CallMedia.valueOf(parts[1]),
            CallResult.valueOf(parts[2]),
            parts[3].toLong()
        )
    }.getOrNull()
}
