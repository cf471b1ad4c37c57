/*
 * Lets code that holds a Composer register an activity-result launcher by running
 * rememberLauncherForActivityResult inside invokeComposable.
 */
package launch

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.compose.runtime.Composer
import app.compose.invokeComposable

object Launchers {
    /**
     * The launcher is remembered at the caller's place in the composition, and onResult receives
     * each result of the contract.
     */
    @JvmStatic
    fun <I, O> rememberLauncher(contract: ActivityResultContract<I, O>, onResult: (O) -> Unit, composer: Composer): ManagedActivityResultLauncher<I, O> =
        invokeComposable(composer) { rememberLauncherForActivityResult(contract, onResult) }
}
