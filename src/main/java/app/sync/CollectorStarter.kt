/*
 * Installs pointer handling that creates one EntryCollector per call and runs it for every gesture
 * in the scope.
 */
package app.sync

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputScope

class CollectorStarter(
    private val state: EntryOwner
) {
    suspend operator fun invoke(scope: PointerInputScope) {
        val collector = EntryCollector(state)
        scope.awaitEachGesture { collector(this) }
    }
}
