/*
 * Provides two composable content lambdas that draw nothing; both run the same body, and kind is
 * never read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.dialogs

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import kotlin.jvm.internal.Lambda

class ContentLambda(
    val kind: Int
) : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        Content(p1, p2)
    }

    companion object {
        val contentStyle = ContentLambda(0)
        val dialogStyle = ContentLambda(1)
    }

    // Empty content: it only skips its group when nothing changed.
    fun Content(composer: Composer, changed: Int) {
        // Skipping needs the low two bits of changed to be 2 and the composer to allow it: changed
        // 6 gives 2 and may skip, changed 7 gives 3 and does not.
        if ((changed and 3) == 2) {
            val impl = composer as ComposerImpl
            if (impl.skipping) {
                impl.skipToGroupEnd()
            }
        }
    }
}
