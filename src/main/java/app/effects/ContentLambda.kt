/*
 * Provides two shared, stateless composable content lambdas that emit nothing. invoke forwards the
 * composer and the changed bitmask to renderContent, which casts the composer to ComposerImpl and,
 * when it is skipping, skips to the end of the current group.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.effects

import androidx.compose.runtime.Composer as o_2
import androidx.compose.runtime.ComposerImpl as s_2
import kotlin.jvm.internal.Lambda

/** Empty composable `content` slots — one shared INSTANCE each. */
class ContentLambda(@JvmField val kind: Int) : Lambda<Unit>(2), Function2<o_2, Int, Unit> {
    /** Skips to the group end when the composer is skipping. */
    fun renderContent(composer: o_2, changed: Int) {
        when (kind) {
            // Only when the low two bits of changed are 0b10 is skipping checked; e.g. changed = 6
            // qualifies, while changed = 7 or 5 does not.
            0 -> if ((changed and 3) == 2) {
                val impl = composer as s_2
                if (impl.skipping) {
                    impl.skipToGroupEnd()
                }
            }
            else -> if ((changed and 3) == 2) {
                val impl = composer as s_2
                if (impl.skipping) {
                    impl.skipToGroupEnd()
                }
            }
        }
    }

    override fun invoke(p1: o_2, p2: Int) {
        when (kind) {
            0 -> renderContent(p1, p2)
            else -> renderContent(p1, p2)
        }
    }

    companion object {
        @JvmField
        val SKIPPABLE = ContentLambda(0)

        @JvmField
        val ALTERNATE = ContentLambda(1)
    }
}
