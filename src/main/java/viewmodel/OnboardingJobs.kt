package viewmodel

import app.chat2.UserNotRegisteredException
import app.chat3.AuthStep
import app.chat3.CreateWalletAction
import app.chat3.OnboardingViewModel
import app.chat3.register
import app.chat3.copy
import com.bratenor.messenger.network.NodeLabel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

// The onboarding's launched work, as WalletFlowAction starts it in the view model's scope. Each
// reports through the view model's state: loading while it runs, then the next step or an error.

/** Signs in with the wallet stored on this device; an unknown wallet goes on to choosing a username. */
class LoginWithExistingWalletJob(private val owner: OnboardingViewModel, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = signIn(owner)
}

/** Registers the chosen username (and invite code, where the node asks for one): the first commit's register(). */
class FinishRegistrationJob(private val owner: OnboardingViewModel, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = owner.register()
}

/** Restores the wallet from the typed recovery words, then goes on to choosing a username (CreateWalletAction). */
class SubmitImportJob(private val owner: OnboardingViewModel, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CreateWalletAction(owner, null).invoke(scope, null)
    }
}

private suspend fun signIn(owner: OnboardingViewModel) {
    val flow = owner.uiState
    flow.value = flow.value.copy(loading = true, error = null)
    owner.mnemonicStore.signInWithWallet().onSuccess {
        flow.value = flow.value.copy(loading = false, isLoggedIn = true)
    }.onFailure { e ->
        flow.value = if (e is UserNotRegisteredException) {
            flow.value.copy(step = AuthStep.ChooseUsername, ethAddress = e.ethAddress, loading = false, error = null)
        } else {
            flow.value.copy(loading = false, error = e.message?.let { NodeLabel.scrub(it) } ?: "Ошибка входа")
        }
    }
}
