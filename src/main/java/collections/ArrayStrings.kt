package collections

object ArrayStrings {
    /** The bytes, each through [transform], joined with no separator. */
    @JvmStatic
    fun join(bytes: ByteArray, transform: (Byte) -> CharSequence): String = bytes.joinToString("", transform = transform)
}
