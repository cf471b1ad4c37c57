/*
 * Turns onboarding view-model steps into no-argument callbacks whose behaviour is coded inline in
 * invoke, branching on kind. Several branches move the wizard by writing a copy of uiState.value
 * with a new step, so each write replaces the whole state object. Kinds 5 and 6 must run in that
 * order, because 6 checks the words against the indices that 5 stored.
 */
@file:Suppress("INCONSISTENT_TYPE_PARAMETER_VALUES")
package app.onboarding

import app.config.BackupTracker
import kotlin.jvm.internal.FunctionReferenceImpl
import app.chat3.AuthStep
import app.chat3.OnboardingViewModel
import app.chat3.copy
import app.wallet.Identity
import app.wallet.Wallet

class WalletFlowCallback(
    viewModel: OnboardingViewModel,
    @JvmField val kind: Int,
) : FunctionReferenceImpl(
    0,
    viewModel,
    OnboardingViewModel::class.java,
    when (kind) {
        1 -> "goToCreate"
        2 -> "goToImport"
        3 -> "backToChooseMode"
        4 -> "backToChooseMode"
        5 -> "confirmMnemonicWritten"
        6 -> "submitVerify"
        7 -> "skipVerify"
        else -> "wipeWalletAndCreate"
    },
    when (kind) {
        1 -> "goToCreate()V"
        2 -> "goToImport()V"
        3 -> "backToChooseMode()V"
        4 -> "backToChooseMode()V"
        5 -> "confirmMnemonicWritten()V"
        6 -> "submitVerify()V"
        7 -> "skipVerify()V"
        else -> "wipeWalletAndCreate()V"
    },
    0,
), () -> Unit {
    override fun invoke() {
        when (kind) {
            // Kind 0 and every kind of 8 and above share this branch, reported as
            // wipeWalletAndCreate; negative kinds go to the last branch instead.
            0, in 8..Int.MAX_VALUE -> {
                val owner = receiver as OnboardingViewModel
                // The wipe stops at the first failure, and any Throwable is swallowed. createWallet
                // still runs afterwards.
                try {
                    Wallet.clearWallet(owner.appContext)
                    val ctx = owner.appContext
                    Identity.getPrefs(ctx).edit().clear().apply()
                    Identity.cachedKeyPair = null
                } catch (e: Throwable) {
                    // Wiping is best effort; a new wallet is created either way.
                }
                owner.createWallet()
            }
            // Kind 1 is reported as goToCreate but calls createWallet directly.
            1 -> (receiver as OnboardingViewModel).createWallet()
            2 -> {
                val flow = (receiver as OnboardingViewModel).uiState
                flow.value = flow.value.copy(step = AuthStep.ImportMnemonic, error = null)
            }
            3 -> (receiver as OnboardingViewModel).goToChooseMode()
            4 -> (receiver as OnboardingViewModel).goToChooseMode()
            5 -> {
                val owner = receiver as OnboardingViewModel
                // Three distinct word positions out of twelve, in ascending order.
                val indices = (1..12).shuffled().take(3).sorted()
                val flow = owner.uiState
                val current = flow.value
                // For a shuffle starting [7, 2, 11] the indices are [2, 7, 11], and verifyInputs
                // maps each of them to an empty string, wiping earlier answers.
                val verifyInputs = indices.associateWith { "" }
                flow.value = current.copy(
                    step = AuthStep.VerifyMnemonic,
                    verifyInputs = verifyInputs,
                    verifyIndices = indices,
                )
            }
            6 -> {
                val owner = receiver as OnboardingViewModel
                val flow = owner.uiState
                // Indices are 1-based word positions, so position 2 is checked against split[1];
                // words are split on single spaces and compared exactly, and a position missing
                // from verifyInputs reads as null and fails the check.
                val split = flow.value.mnemonic.split(" ")
                var matches = true
                for (i in flow.value.verifyIndices) {
                    if (flow.value.verifyInputs[i] != split[i - 1]) {
                        matches = false
                        break
                    }
                }
                // Only a full match records the backup through BackupTracker; on a mismatch the
                // error text stays on state until a later step clears it.
                if (!matches) {
                    flow.value = flow.value.copy(error = "Слова не совпадают. Проверь резервную копию ещё раз.")
                } else {
                    BackupTracker.markBackedUp(owner.appContext)
                    flow.value = flow.value.copy(step = AuthStep.ChooseUsername, error = null)
                }
            }
            else -> {
                // Skipping verification reaches the same ChooseUsername step but never calls
                // BackupTracker.markBackedUp.
                val flow = (receiver as OnboardingViewModel).uiState
                flow.value = flow.value.copy(step = AuthStep.ChooseUsername, error = null)
            }
        }
    }
}
