/*
 * Returns the first count characters of text, or all of it when shorter; a negative count throws.
 */
package text

object StringSlices {
    @JvmStatic
    fun take(count: Int, text: String): String = text.take(count)
}
