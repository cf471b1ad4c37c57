/*
 * A single function type that either reads the "state" string from a named SharedPreferences file
 * (kind 1) or sets ignoreUnknownKeys on a JsonBuilder.
 */
package app.chat

import kotlinx.serialization.json.JsonBuilder

internal class JsonConfigLambda(private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (kind) {
        1 -> {
            val name = arg as String
            // Returns null when there is no app context or no stored value.
            PaidMessages.appContext?.getSharedPreferences(name, 0)?.getString("state", null)
        }
        else -> {
            (arg as JsonBuilder).ignoreUnknownKeys = true
            Unit
        }
    }

    /**
     * All three are separate kind 0 instances with identical behaviour.
     */
    companion object {
        /** The JsonBuilder settings (unknown keys ignored) of the link-preview, payment and poll codecs. */
        @JvmField val LINK_PREVIEW_CONFIG = JsonConfigLambda(0)
        @JvmField val PAYMENT_CONFIG = JsonConfigLambda(0)
        @JvmField val POLL_CONFIG = JsonConfigLambda(0)
    }
}
