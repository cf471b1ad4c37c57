package app.chat.ui;

import app.core.MutableStateFactory;
import androidx.compose.runtime.State;
import androidx.compose.runtime.SnapshotMutationPolicy;
import kotlinx.coroutines.sync.Mutex;

/**
 * Shared player state. All four states start null, and lock is a Mutex that callers can hold while
 * changing them.
 */
public final class PlayerState {
    public final State currentMessageId;
    public final State error;
    public final State loading;
    public final Mutex lock;
    public final State playing;

    public PlayerState() {
        this.lock = kotlinx.coroutines.sync.MutexKt.Mutex(false);
        final SnapshotMutationPolicy instance = androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy();
        this.currentMessageId = MutableStateFactory.mutableStateOf(null, instance);
        this.playing = MutableStateFactory.mutableStateOf(null, instance);
        this.loading = MutableStateFactory.mutableStateOf(null, instance);
        this.error = MutableStateFactory.mutableStateOf(null, instance);
    }
}
