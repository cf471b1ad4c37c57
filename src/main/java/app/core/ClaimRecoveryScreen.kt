package app.core

import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import app.chat3.RecoveryViewModel
import app.chat3.SessionViewModelFactory
import app.compose.invokeComposable
import app.deadman.RecoveryForm
import org.web3j.crypto.WalletUtils
import theme.backgroundColor

/** The claim-recovery route ("claim_recovery") as the nav graph calls it. */
fun reviewScreen(onBack: () -> Unit, onDone: () -> Unit, composer: Composer, changed: Int, defaults: Int) =
    invokeComposable(composer) { ClaimRecoveryScreen(onBack, onDone) }

/**
 * Finalizing the recovery of an old account to this device: RecoveryForm over the guardian
 * registry. The check needs a valid old address; finalizing needs the approvals' quorum and the
 * elapsed timelock. Once the claim is submitted, [onDone] leads on.
 */
@Composable
fun ClaimRecoveryScreen(onBack: () -> Unit, onDone: () -> Unit) {
    val context = LocalContext.current
    val model: RecoveryViewModel = viewModel(factory = SessionViewModelFactory(context))
    val state = model.recovery.collectAsState()
    val oldAddress = remember { mutableStateOf("") }
    val validAddress = WalletUtils.isValidAddress(oldAddress.value.trim())
    val quorum = state.value.threshold in 1..state.value.approvals
    val elapsed = state.value.claimableAt in 1..System.currentTimeMillis() / 1000
    LaunchedEffect(state.value.submittedTx) {
        if (state.value.submittedTx != null) onDone()
    }
    Scaffold(topBar = { BackTopBar("Claim recovery", onBack) }, containerColor = backgroundColor()) { padding ->
        RecoveryForm(validAddress, quorum && elapsed, oldAddress, state, model, quorum, elapsed)(padding)
    }
}
