package app.wallet

internal class ByteFormatter(
    private val kind: Int,
) : (Any?) -> String {
    override fun invoke(value: Any?): String = when (kind) {
        // Kind 0 keeps the last two decimal digits: 7 gives "07", 255 gives "55".
        0 -> "%02d".format((value as Int) % 100)
        // Each unsigned byte value rendered as two hex digits, joined without separator
        1 -> (value as List<Byte>).map { it.toInt() and 0xff }.joinToString("") { "%02x".format(it) }
        else -> "%02x".format(value as Byte)
    }

    companion object {
        val DECIMAL_PAIR_FORMAT = ByteFormatter(0)
        /**
         * Bytes are masked to 0..255 first, so [5, -1] renders "05" + "ff" = "05ff".
         */
        val BYTE_LIST_HEX = ByteFormatter(1)
        val BYTE_HEX_FORMAT = ByteFormatter(2)
    }
}
