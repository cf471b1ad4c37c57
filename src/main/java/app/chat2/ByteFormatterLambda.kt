/*
 * Dispatches one untyped invoke, by the variant fixed at construction, to a typed overload, so one
 * class serves as several lambdas; the companion holds a ready instance per variant.
 */
package app.chat2

import kotlinx.serialization.json.JsonBuilder

/**
 * Formats a byte as a two-digit hex string; variants 1, 3 and 5 instead
 * switch on a flag of a Json builder.
 */
class ByteFormatterLambda(private val variant: Int) : (Any?) -> Any? {
    fun invoke(p1: JsonBuilder) {
        p1.ignoreUnknownKeys = true
    }

    fun invoke(p1: Byte): CharSequence {
        // Java's formatter treats a negative byte as unsigned, so -1 gives "ff" and 10 gives "0a".
        return "%02x".format(p1)
    }

    /**
     * A wrong argument type throws ClassCastException; numbers are truncated to a byte, so 300
     * formats as "2c".
     */
    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            1, 3, 5 -> {
                invoke(p1 as JsonBuilder)
                Unit
            }
            else -> invoke((p1 as Number).toByte())
        }
    }

    companion object {
        val hexFormatter = ByteFormatterLambda(0)

        val jsonConfigurer = ByteFormatterLambda(1)

        val hexFormatterAlt = ByteFormatterLambda(2)

        val jsonConfigurerAlt = ByteFormatterLambda(3)

        val hexFormatterAlt2 = ByteFormatterLambda(4)

        val jsonConfigurerAlt2 = ByteFormatterLambda(5)

        val hexFormatterAlt3 = ByteFormatterLambda(6)
    }
}
