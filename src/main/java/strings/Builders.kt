/*
 * Mutates builder; "n=" with 5 and "s" gives "n=5s".
 */
package strings

object Builders {
    @JvmStatic
    fun build(builder: StringBuilder, value: Long, suffix: String): String = builder.append(value).append(suffix).toString()
}
