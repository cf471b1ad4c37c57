@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.updater

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

/** Updater.set for hand-written node code: applies [block] when the node is new or [value] changed. */
object ComposeHelper {
    @JvmStatic
    fun <T, V> set(composer: Composer, value: V, block: Function2<*, *, Unit>) = Updater<T>(composer).set(value, block as T.(V) -> Unit)

    /**
     * Stores [hash] in the slot just read and applies [keyHash] to the node, as
     * org.bouncycastle.pqc.crypto.lms.a_2.n does; that package is never loaded inside Robolectric's
     * sandbox, so a helper there cannot reach the Compose runtime under test.
     */
    @JvmStatic
    fun setCompositeKeyHash(hash: Int, composer: Composer, keyHash: Int, block: Function2<*, *, Unit>) {
        composer.updateRememberedValue(hash)
        composer.apply(keyHash, block as Any?.(Int) -> Unit)
    }
}
