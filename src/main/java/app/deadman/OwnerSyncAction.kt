/*
 * A callback that reads the old owner from shared state and starts one of two recovery coroutines.
 * They run in the view model's scope, so the work is bound to that view model's lifetime rather
 * than the caller's.
 */
package app.deadman

import androidx.lifecycle.viewModelScope
import app.chat3.RecoveryViewModel
import app.chat3.GuardianCandidateLookup
import app.chat3.RecoveryStarter
import kotlinx.coroutines.launch

class OwnerSyncAction(
    private val owner: RecoveryViewModel,
    private val oldOwnerState: androidx.compose.runtime.MutableState<Any?>,
    private val kind: Int,
) : Function0<Unit> {
    override operator fun invoke() {
        // Kind 0 runs the guardian candidate lookup and any other kind the recovery start. Both
        // casts fail if the state does not hold a String.
        when (kind) {
            0 -> {
                val oldOwner = oldOwnerState.value as String
                owner.viewModelScope.launch(block = GuardianCandidateLookup(owner, oldOwner))
            }
            else -> {
                val oldOwner = oldOwnerState.value as String
                owner.viewModelScope.launch(block = RecoveryStarter(owner, oldOwner))
            }
        }
    }
}
