@file:Suppress("ClassName")

package qg

/** Kotlin's String.take under the name compiled code calls. */
object o_2 {
    @JvmStatic
    fun E0(n: Int, text: String): String = text.take(n)
}
