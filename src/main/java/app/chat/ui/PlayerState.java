/*
 * Shared, snapshot-backed state for audio message playback: which message is current, playing,
 * loading and error, plus a SnapshotStateMap named lock. Composables that read these fields
 * recompose when they are written.
 */
package app.chat.ui;

import app.core.MutableStateFactory;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

public final class PlayerState {
    public final MutableState currentMessageId;
    public final MutableState error;
    public final MutableState loading;
    public final SnapshotStateMap lock;
    public final MutableState playing;

    public PlayerState() {
        this.lock = new SnapshotStateMap();
        // All four states share structural equality, so writing a value equal to the current one
        // does not trigger recomposition.
        final SnapshotMutationPolicy instance = androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy();
        // Every state starts as null until playback begins.
        this.currentMessageId = MutableStateFactory.mutableStateOf(null, instance);
        this.playing = MutableStateFactory.mutableStateOf(null, instance);
        this.loading = MutableStateFactory.mutableStateOf(null, instance);
        this.error = MutableStateFactory.mutableStateOf(null, instance);
    }
}
