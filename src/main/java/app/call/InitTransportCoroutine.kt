/*
 * Suspends while GroupCallTransport.updates keeps emitting, handing each update to a
 * SyncCallStatusCoroutine built from the participant and its state holders.
 */
package app.call

import androidx.compose.runtime.MutableState
import org.webrtc.VideoTrack
import app.call.GroupParticipant as GroupCallParticipant
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects [GroupCallTransport.updates] for the given participant and its state holders.
 */
suspend fun initTransport(
    participant: GroupCallParticipant,
    localRenderer: MutableState<VideoTrack?>,
    localKey: MutableState<Boolean>
) {
    // collectLatest cancels the handler still running for an older update when a newer one
    // arrives.
    GroupCallTransport.updates.collectLatest(
            SyncCallStatusCoroutine(
                participant,
                localRenderer,
                localKey, null
            ) as suspend (Any) -> Unit
        )
}
