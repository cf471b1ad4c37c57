/*
 * Drives two guardian-recovery screens through state flows: one for managing this account's
 * guardians and one for claiming an old account onto this device. Guardian actions go through
 * runAction, which marks the state busy, runs the repository call on the IO dispatcher and passes
 * its Result to handleResult. handleResult then either stores the status and waits for a fresh
 * RecoveryRefreshJob, or stores a readable error. checkRecovery and finalizeRecovery update
 * recoveryState directly, first setting busy, then storing approvals, a submittedTx value or an
 * error. Failures become user-facing text through publicError, which matches known revert names
 * and codes.
 */
package app.chat3

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.chat2.GuardianRepository
import app.wallet.Wallet
import com.bratenor.messenger.network.GuardianRegistryClient
import com.bratenor.messenger.network.NodeLabel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RecoveryViewModel(val context: Context) : ViewModel() {

    val repo = GuardianRepository(context)
    val registryNode = GuardianRegistryClient()
    /**
     * Arguments are positional, so their order must follow RecoveryUiState's constructor;
     * everything starts empty, zero, false or null.
     */
    val mutableState = MutableStateFlow(
        RecoveryUiState(
            emptyList(), 0, 0L, 0L, 0L, false, null, 0L, 0, false, false, null, null, false, false, 0, 0, 0L, null,
        ),
    )
    val state: StateFlow<RecoveryUiState> = mutableState

    init {
        // Loads the first snapshot as soon as the view model exists.
        viewModelScope.launch { RecoveryRefreshJob(this@RecoveryViewModel)() }
    }

    suspend fun handleResult(result: Result<String>) {
        result.onSuccess { status ->
            mutableState.update { it.copy(isBusy = false, statusMessage = status) }
            // join keeps handleResult suspended until the refresh finishes, so the caller's
            // coroutine ends only after the state is reloaded.
            viewModelScope.launch { RecoveryRefreshJob(this@RecoveryViewModel)() }.join()
        }
        result.onFailure { error ->
            mutableState.update { it.copy(isBusy = false, error = publicError(error)) }
        }
    }

    /** The claim screen's recovery of an old account to this device. */
    val recoveryState = MutableStateFlow(RecoveryState())
    val recovery: StateFlow<RecoveryState> = recoveryState

    fun setGuardians(guardians: List<String>, threshold: Int, timelockSeconds: Long) =
        runAction { repo.setGuardians2(guardians, threshold, timelockSeconds) }

    fun clearGuardians() = runAction { repo.clearGuardians2() }

    fun cancelRecovery() = runAction { repo.cancelRecovery2() }

    private fun runAction(action: suspend () -> Result<String>) {
        // Clearing error and status first means the screen shows only what this action produced.
        mutableState.update { it.copy(isBusy = true, error = null, statusMessage = null) }
        viewModelScope.launch { handleResult(withContext(Dispatchers.IO) { action() }) }
    }

    /** Looks up the guardians' approval of recovering [oldAddress] to this device's wallet. */
    fun checkRecovery(oldAddress: String) {
        recoveryState.update { it.copy(busy = true, error = null, status = null) }
        viewModelScope.launch {
            // If reading the wallet address throws, me is null and the lookup is skipped, which
            // reports no approval.
            val me = runCatching { Wallet.getAddress(context) }.getOrNull()
            val candidate = me?.let { registryNode.getCandidate(oldAddress.trim(), it) }
            recoveryState.update {
                // A missing candidate and one with zero approvals give the same message; with 2
                // approvals the count, threshold and earliest claim are copied instead.
                if (candidate == null || candidate.approvalCount == 0) {
                    it.copy(busy = false, hasApproval = false, status = "No guardian has approved this device for that account.")
                } else {
                    it.copy(busy = false, hasApproval = true, approvals = candidate.approvalCount,
                        threshold = candidate.threshold, claimableAt = candidate.earliestClaim)
                }
            }
        }
    }

    /** Claims [oldAddress] for this device; gasless, as a new device holds no funds. */
    fun finalizeRecovery(oldAddress: String) {
        recoveryState.update { it.copy(busy = true, error = null) }
        viewModelScope.launch {
            // Runs on IO; success stores the returned value as submittedTx, failure stores a
            // mapped error.
            val result = withContext(Dispatchers.IO) { repo.claimRecovery2(oldAddress.trim(), true) }
            recoveryState.update { state ->
                result.fold({ state.copy(busy = false, submittedTx = it) }, { state.copy(busy = false, error = publicError(it)) })
            }
        }
    }

    companion object {
        // Maps known contract revert reasons and selectors to user-facing messages.
        private fun publicError(error: Throwable): String {
            // A null message falls back to toString, and a blank scrubbed text becomes "unknown
            // error".
            val raw = NodeLabel.scrub(error.message ?: error.toString()).ifBlank { "unknown error" }
            // Lowercasing makes matching case-insensitive, so "NotGuardian" in the message hits
            // the notguardian branch.
            val lower = raw.lowercase()
            // Branches are tried top to bottom and the first substring match wins; text matching
            // none is returned as scrubbed.
            val decoded = when {
                "guardiansettoorecent" in lower ||
                    "guardian set too recent" in lower ||
                    "0x01a1d219" in lower ->
                    "Guardian set is still maturing (24h after last change). Approvals will open after that window."
                "timelocknotelapsed" in lower || "0x812107fd" in lower ->
                    "Recovery timelock has not elapsed yet. Wait until the earliest claim time."
                "notenoughapprovals" in lower || "0xb5d6b867" in lower ->
                    "Not enough guardian approvals yet."
                "alreadyrecovered" in lower || "0x3e493100" in lower ->
                    "This account was already recovered."
                "notguardian" in lower || "0xef6d0f02" in lower ->
                    "This wallet is not a guardian for that account."
                "nopendingrecovery" in lower || "0xd1e1fa49" in lower ->
                    "No recovery is pending for this target."
                "alreadyapproved" in lower || "0x101f817a" in lower ->
                    "This guardian already approved that target."
                "targetalreadyused" in lower ->
                    "That recovery target was already used."
                "badthreshold" in lower || "badtimelock" in lower || "noguardians" in lower ->
                    "Invalid guardian configuration."
                else -> raw
            }
            return decoded
        }
    }

}
