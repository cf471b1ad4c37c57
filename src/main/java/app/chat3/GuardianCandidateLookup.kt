/*
 * Checks that an address is well formed, then looks up a recovery candidate for it and this
 * device's wallet address and writes the outcome into `_state`. A malformed address sets
 * `lookupError` and makes no call. A thrown error from `getCandidate` is treated the same as no
 * candidate.
 */
package app.chat3

import app.wallet.Wallet
import kotlinx.coroutines.flow.update

/**
 * Тело `viewModelScope.launch { … } }`: trim address, pattern-match guard, set state loading,
 * getCandidate fail-soft → null, затем state обновляется по результату.
 */
internal suspend fun RecoveryViewModel.guardianCandidateLookup(address: String) {
        val addr = address.trim()
        // After trimming, only "0x" followed by exactly 40 hex digits passes, so an address with
        // 39 digits is rejected without a lookup.
        if (!java.util.regex.Pattern.compile("^0x[0-9a-fA-F]{40}$").matcher(addr).matches()) {
            this@guardianCandidateLookup._state.update {
                it.copy(loading = false, candidateFound = false, lookupError = "invalid address")
            }
        } else {
            this@guardianCandidateLookup._state.update {
                // This clears `error` and resets `candidateFound` before the call, so a stale
                // earlier result is not shown while loading.
                it.copy(error = null, loading = true, candidateFound = false, lookupError = null)
            }
            val self = Wallet.getAddress(context)
            // `runCatching` turns any failure into null, so the user sees the same "no recovery
            // approved" message for a network error and for a missing candidate.
            val cand = runCatching { registryClient.getCandidate(addr, self) }.getOrNull()
            this@guardianCandidateLookup._state.update {
                if (cand == null) {
                    it.copy(
                        loading = false, candidateFound = false,
                        lookupError = "no recovery approved to this device (yet)",
                    )
                } else {
                    it.copy(
                        loading = false, candidateFound = true, approvalCount = cand.approvalCount,
                        threshold = cand.threshold, earliestClaim = cand.earliestClaim, lookupError = null,
                    )
                }
            }
        }
    }
