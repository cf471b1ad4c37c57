/*
 * Each time it is invoked, launches one of two coroutines in the view model's scope, chosen by the
 * fixed action code.
 */
package app.deadman

import androidx.lifecycle.viewModelScope
import app.chat3.ConnectionResetTask
import app.chat3.RecoveryViewModel
import app.chat3.StatusLoader
import kotlinx.coroutines.launch

internal class `DeadmanActionLambda`(private val viewModel: RecoveryViewModel, private val action: Int) : Function0<Unit> {

    override fun invoke() {
        when (this.action) {
            // Only 0 selects StatusLoader; 1, -1 or any other code falls through to
            // ConnectionResetTask.
            0 -> viewModel.viewModelScope.launch(block = StatusLoader(viewModel, null))

            else -> viewModel.viewModelScope.launch(block = ConnectionResetTask(viewModel, null))
        }
    }
}
