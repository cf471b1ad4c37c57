/*
 * Checks the guardian form in a fixed order and shows the first failing check's message. When
 * every check passes, it hands the trimmed addresses, the approval count and the waiting period in
 * seconds to the recovery view model.
 */
package app.submit

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.chat3.RecoveryViewModel
import org.web3j.crypto.WalletUtils

/**
 * The guardian form's save: checks the addresses, the approvals needed and the waiting period in
 * days, shows the first failing check's message, or writes the new set through [viewModel].
 */
class SubmitGuardianConfig(
    private val addresses: SnapshotStateList<String>,
    private val errAddOne: String,
    private val errInvalidAddr: String,
    private val errDuplicates: String,
    private val errThreshold: String,
    private val errTimelock: String,
    private val viewModel: RecoveryViewModel,
    private val threshold: MutableState<String>,
    private val timelockDays: MutableState<String>,
    private val error: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // Blank rows are dropped, so empty fields neither count as guardians nor fail the address
        // check.
        val guardians = addresses.map { it.trim() }.filter { it.isNotEmpty() }
        val approvals = threshold.value.trim().toIntOrNull()
        val days = timelockDays.value.trim().toLongOrNull()
        error.value = when {
            guardians.isEmpty() -> errAddOne
            guardians.any { !WalletUtils.isValidAddress(it) } -> errInvalidAddr
            // Case is ignored, so "0xAbC…" and "0xabc…" collapse to one entry and the set is
            // smaller than the list.
            guardians.map { it.lowercase() }.toSet().size != guardians.size -> errDuplicates
            // With 3 guardians, only 1, 2 or 3 approvals pass.
            approvals == null || approvals !in 1..guardians.size -> errThreshold
            days == null || days !in 1L..30L -> errTimelock
            else -> null
        }
        // The !! cannot throw, because a null error means both values parsed. For example, 7 days
        // becomes 604,800 seconds.
        if (error.value == null) viewModel.setGuardians(guardians, approvals!!, days!! * 86_400L)
    }
}
