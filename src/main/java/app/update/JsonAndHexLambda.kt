package app.update

import kotlinx.serialization.json.JsonBuilder

class JsonAndHexLambda(private val arity: Int) : Function1<Any?, Any?> {
    // arity picks which of the shared lambda bodies this instance runs
    override fun invoke(p1: Any?): Any? = when (arity) {
        0 -> { // jsonConfig : JsonBuilder.() -> Unit
            val b = p1 as JsonBuilder
            b.ignoreUnknownKeys = true
            b.isLenient = true
            Unit
        }
        1 -> { // hexFormat : (Byte) -> CharSequence
            // toByte keeps the low 8 bits and %02x prints the byte unsigned, so 300 gives "2c" and
            // -1 gives "ff".
            val byte = (p1 as Number).toByte()
            "%02x".format(byte)
        }
        else -> { // hexFormatAlt
            val byte = (p1 as Number).toByte()
            "%02x".format(byte)
        }
    }

    companion object {
        val jsonConfig = JsonAndHexLambda(0)
        val hexFormat = JsonAndHexLambda(1)
        val hexFormatAlt = JsonAndHexLambda(2)
    }
}
