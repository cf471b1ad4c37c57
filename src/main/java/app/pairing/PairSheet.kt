/*
 * Builds the host pairing screen's top bar, also callable as a composable block. The bar nests a
 * second PairSheet of kind 0 as its navigation icon, sharing the same callback, state and manager,
 * so the back button acts on the same manager as the bar.
 */
package app.pairing

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.compose.invokeComposable
import androidx.compose.runtime.State
import app.compose.AppColors
import pairing.PairingManager

class PairSheet(
    private val onAction: () -> Unit,
    private val state: State<*>,
    private val viewModel: PairingManager,
    private val kind: Int,
) : (Composer, Int) -> Unit {

    /** As a composable lambda's block (hand-compiled callers hand it to Scaffold's top bar). */
    override fun invoke(composer: Composer, changed: Int) = invokeComposable(composer) { draw() }

    // kind 0 draws the back button, any other kind the host screen's top bar
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun draw() {
        when (kind) {
            // Pressing back first sends false on the manager's channel, then runs onAction.
            0 -> IconButton(
                onClick = {
                    viewModel.channel.trySend(false)
                    onAction()
                },
                content = { PairScreenContent.hostBackIcon.draw() },
            )
            else -> TopAppBar(
                title = { PairScreenContent.hostTitle.draw() },
                navigationIcon = { PairSheet(onAction, state, viewModel, 0).draw() },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.backgroundColor()),
            )
        }
    }

}
