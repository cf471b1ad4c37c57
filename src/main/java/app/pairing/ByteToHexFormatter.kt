/*
 * Formats a byte as two lowercase hex digits; -1 gives ff.
 */
package app.pairing

class ByteToHexFormatter : (Byte) -> String {

    override fun invoke(b: Byte): String = "%02x".format(b)

    companion object {

        val hexFormatter = ByteToHexFormatter()
    }
}
