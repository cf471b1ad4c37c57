/*
 * Runs block and reshapes its result according to kind: true, a clamped fraction, a two-level
 * value, the raw result, Unit, or a list.
 */
package app.compose

import javax.net.ssl.SSLPeerUnverifiedException
import kotlin.jvm.internal.Lambda

class ValueProvider(@JvmField val block: () -> Any?, @JvmField val kind: Int) : Lambda<Any?>(0), () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0, 1 -> {
                block()
                return java.lang.Boolean.TRUE
            }
            2, 3 -> {
                val result = block()
                val progress = result as Number
                // For example, 1.4 becomes 1.0 and -0.2 becomes 0.0, and a result that is not a
                // Number fails the cast.
                return progress.toFloat().coerceIn(0f, 1f)
            }
            4 -> {
                val result2 = block()
                return if ((result2 as Number).toFloat() >= 1f) 1f else 0.3f
            }
            5 -> return block()
            6, 7, 8, 9, 10, 11, 12, 13 -> {
                block()
                return Unit
            }
            else -> {
                // Only an SSLPeerUnverifiedException thrown by block yields an empty list; any
                // other exception propagates.
                return try {
                    block() as List<*>
                } catch (e: SSLPeerUnverifiedException) {
                    emptyList<Any?>()
                }
            }
        }
    }
}
