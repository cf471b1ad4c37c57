package nodeutils

import androidx.compose.runtime.Composer

/** Sets a property of the layout node being emitted (Updater.set): applies [setter] with [value] when it changed. */
object NodeUpdater {
    @JvmStatic
    fun <N, T> update(composer: Composer, value: T, setter: N.(T) -> Unit) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, setter)
        }
    }
}
