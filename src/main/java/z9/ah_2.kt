@file:Suppress("ClassName")

package z9

import androidx.compose.runtime.Composer

/** Updater.set of a compiled layout node: applies [block] with [value] when the value changed. */
object ah_2 {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun k(composer: Composer, value: Any?, block: Function2<*, *, *>) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block as Any?.(Any?) -> Unit)
        }
    }
}
