/*
 * Turns a view-model call into a no-argument callback that starts a coroutine job. The kind picks
 * the reported method name and signature as well as what invoke does: kinds 0 to 2 cast the
 * receiver to OnboardingViewModel, kind 3 casts it to KeyVerificationViewModel, and each call
 * launches a fresh job in that model's viewModelScope.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
package app.onboarding

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.jvm.internal.AdaptedFunctionReference
import kotlinx.coroutines.launch
import viewmodel.FinishRegistrationJob
import viewmodel.KeyVerificationViewModel
import viewmodel.LoginWithExistingWalletJob
import viewmodel.MarkKeyVerifiedJob
import app.chat3.OnboardingViewModel
import viewmodel.SubmitImportJob

/**
 * Callable references report their names and compare equal using the owner class, name and
 * signature passed here; the owner is KeyVerificationViewModel only for kind 3.
 */
class WalletFlowAction(
    viewModel: ViewModel,
    @JvmField val kind: Int,
) : AdaptedFunctionReference(
    0,
    viewModel,
    if (kind == 3) KeyVerificationViewModel::class.java else OnboardingViewModel::class.java,
    when (kind) {
        1 -> "finishRegistration"
        2 -> "submitImport"
        3 -> "markKeyVerified"
        else -> "loginWithExistingWallet"
    },
    when (kind) {
        1 -> "finishRegistration()Lkotlinx/coroutines/Job;"
        2 -> "submitImport()Lkotlinx/coroutines/Job;"
        3 -> "markKeyVerified()Lkotlinx/coroutines/Job;"
        else -> "loginWithExistingWallet()Lkotlinx/coroutines/Job;"
    },
    8,
), () -> Unit {

    // Calls are not deduplicated, so two taps launch two jobs, and a receiver of the wrong type
    // for its kind throws ClassCastException.
    override fun invoke() {
        val target = receiver
        when (kind) {
            0 -> {
                val owner = target as OnboardingViewModel
                owner.viewModelScope.launch(block = LoginWithExistingWalletJob(owner, null))
            }
            1 -> {
                val owner = target as OnboardingViewModel
                owner.viewModelScope.launch(block = FinishRegistrationJob(owner, null))
            }
            2 -> {
                val owner = target as OnboardingViewModel
                owner.viewModelScope.launch(block = SubmitImportJob(owner, null))
            }
            else -> {
                val owner = target as KeyVerificationViewModel
                owner.viewModelScope.launch(block = MarkKeyVerifiedJob(owner, null))
            }
        }
    }
}
