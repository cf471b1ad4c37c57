package shared

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

object SharedHelpers {
    /** Closes the open replaceable (or node) group, opens the next one under [key] and reads [state]. */
    @JvmStatic
    fun nextStateValue(composer: Composer, isNode: Boolean, key: Int, state: State<*>): Any? = a.b_2.c(composer, isNode, key, state)

    /** String.format over the first [count] of [args]; [call] names the Kotlin call it stands for. */
    @JvmStatic
    fun format(args: Array<Any?>, count: Int, format: String, call: String): String = String.format(format, *args.copyOf(count))
}
