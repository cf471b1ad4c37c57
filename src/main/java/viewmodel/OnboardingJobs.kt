package viewmodel

import app.chat2.UserNotRegisteredException
import app.chat3.AuthStep
import app.chat3.OnboardingViewModel
import app.chat3.copy
import app.chat3.UsernameCheck
import app.wallet.Wallet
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

/** Registers the chosen username (and invite code, where the node asks for one) with the node. */
class FinishRegistrationJob(private val owner: OnboardingViewModel, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = owner.uiState
        flow.value = flow.value.copy(loading = true, error = null)
        val state = flow.value
        owner.mnemonicStore.register(state.username.trim(), state.inviteCode).onSuccess {
            flow.value = flow.value.copy(loading = false, isLoggedIn = true)
        }.onFailure { e ->
            flow.value = when (val reason = e.message) {
                "invite_required" -> flow.value.copy(loading = false, inviteRequired = true)
                "Username taken" -> flow.value.copy(loading = false, usernameCheck = UsernameCheck.Taken)
                else -> flow.value.copy(loading = false, error = reason?.let { NodeLabel.scrub(it) } ?: "Ошибка регистрации")
            }
        }
    }
}

/** Restores the wallet from the typed recovery words, then signs in with it. */
class SubmitImportJob(private val owner: OnboardingViewModel, completion: Continuation<Unit>?) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val flow = owner.uiState
        val imported = runCatching { Wallet.importMnemonic(owner.appContext, flow.value.importInput) }
        if (imported.isFailure) {
            flow.value = flow.value.copy(error = imported.exceptionOrNull()?.message ?: "Неверная фраза")
            return
        }
        flow.value = flow.value.copy(hasWallet = true, ethAddress = Wallet.getAddress(owner.appContext))
        signIn(owner)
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
