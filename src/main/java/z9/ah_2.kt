@file:Suppress("ClassName")

package z9

import androidx.compose.runtime.Composer

/** Updater.set of a compiled layout node: applies [block] with [value] when the value changed. */
object ah_2 {
    @JvmStatic
    fun <N, T> k(composer: Composer, value: T, block: N.(T) -> Unit) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }
}
