package util

import androidx.compose.runtime.Composer

object CommonHelpers {
    /** Closes the open replaceable (or node) group, opens the next one under [key] and reads its first slot. */
    @JvmStatic
    fun nextRememberedValue(composer: Composer, isNode: Boolean, key: Int): Any? = g.c_2.m(composer, isNode, key)

    @JvmStatic
    fun startBuilder(prefix: String, value: Int, suffix: String): StringBuilder = StringBuilder().append(prefix).append(value).append(suffix)
}
