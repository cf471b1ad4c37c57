package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

/** List and serializer helpers of the compiled code. */
@Suppress("ClassName")
object oa_2 {
    // listOf(vararg)
    @JvmStatic
    fun <T> w(elements: Array<out T>): List<T> = listOf(*elements)

    // listOf(element)
    @JvmStatic
    fun <T> v(element: T): List<T> = listOf(element)

    // The serializer's nullable form.
    @JvmStatic
    fun <T : Any> u(serializer: KSerializer<T>): KSerializer<T?> = serializer.nullable
}
