@file:Suppress("ClassName")

package sg

/** The dispatcher for blocking I/O. */
object l0_2 {
    @JvmField val b: kotlinx.coroutines.CoroutineDispatcher = kotlinx.coroutines.Dispatchers.IO
}
