package app.chat3

import app.wallet.Wallet
import kotlinx.coroutines.flow.update

/**
 * What the guardian screen shows of this account's guardian set in the registry, in the order
 * RecoveryViewModel builds it. maturesAt is when a new set takes effect (24 hours after setAt);
 * locked is set once the account was recovered to another owner, when the set can't change.
 */
data class RecoveryUiState(
    val guardians: List<String>,
    val threshold: Int,
    val timelockSeconds: Long,
    val setAt: Long,
    val maturesAt: Long,
    val isBusy: Boolean,
    val error: String?,
    val pendingUntil: Long,
    val pendingApprovals: Int,
    val locked: Boolean,
    val showProgress: Boolean,
    val statusMessage: String?,
    val pendingNotice: String?,
    val loaded: Boolean,
    val pendingClaimable: Boolean,
    val pendingThreshold: Int,
    val pendingCount: Int,
    val pendingClaimableAt: Long,
    val recoveredTo: String?,
) {
    // The guardian screen reads the same values under these names.
    val addresses: List<String> get() = guardians
    val summary: Int get() = threshold
    val seconds: Long get() = timelockSeconds
    val txHash: String? get() = statusMessage
    val checkingStatus: Boolean get() = isBusy
}

/** A recovery of an old account to this device, as the claim screen shows it. */
data class RecoveryState(
    val approvals: Int = 0,
    val threshold: Int = 0,
    val claimableAt: Long = 0L,
    val busy: Boolean = false,
    val status: String? = null,
    val hasApproval: Boolean = false,
    val error: String? = null,
    val submittedTx: String? = null,
)

/** Reads this account's guardian set, a recovery pending against it, and whether it was recovered. */
class RecoveryRefreshJob(private val model: RecoveryViewModel) {
    suspend operator fun invoke() {
        val owner = runCatching { Wallet.getAddress(model.context) }.getOrNull() ?: return
        val registry = model.registryNode
        val set = registry.getGuardians(owner)
        val recoveredTo = registry.recoveredTo(owner)
        val pending = registry.pendingCandidates(owner, set?.setAt ?: 0L)
        val first = pending.firstOrNull()
        val now = System.currentTimeMillis() / 1000
        val maturesAt = if (set == null || set.setAt == 0L) 0L else set.setAt + 86_400L
        model.mutableState.update {
            it.copy(
                guardians = set?.guardians.orEmpty(),
                threshold = set?.threshold ?: 0,
                timelockSeconds = set?.timelockSeconds ?: 0L,
                setAt = set?.setAt ?: 0L,
                maturesAt = maturesAt,
                pendingUntil = maturesAt,
                showProgress = maturesAt > now,
                locked = recoveredTo != null,
                recoveredTo = recoveredTo,
                loaded = true,
                pendingNotice = first?.newOwner,
                pendingApprovals = first?.approvalCount ?: 0,
                pendingThreshold = first?.threshold ?: 0,
                pendingClaimableAt = first?.earliestClaim ?: 0L,
                pendingClaimable = first != null && first.approvalCount >= first.threshold && first.earliestClaim in 1..now,
                pendingCount = pending.size,
            )
        }
    }
}
