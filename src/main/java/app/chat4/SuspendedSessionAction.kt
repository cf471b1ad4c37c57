/*
 * Suspending action that animates the given lazy list to item index p when invoked.
 */
package app.chat4

import androidx.compose.foundation.lazy.LazyListState as g0_2

internal class SuspendedSessionAction(
    private val session: g0_2,
    private val p: Int,
) {
    suspend operator fun invoke() { session.animateScrollToItem(p) }
}
