/*
 * Sends rawKey through draftStore.sendRouted and shows the outcome in linkPreview. On success it
 * also sets mentionQuery to the peer's trust count.
 */
package app.chat3

import com.bratenor.messenger.foss.R

suspend fun ChatViewModel2.verifyAttestation(rawKey: String) {
    draftStore.sendRouted(peerId, rawKey).onFailure {
        linkPreview.value = OpResult(it.message ?: "", R.string.op_error, true)
    }.onSuccess {
        // Only the first 10 characters of the result are shown.
        linkPreview.value = OpResult(it.take(10), R.string.verify_attest_done, false)
        mentionQuery.value = easClient.trustCount(peerId)
    }
}
