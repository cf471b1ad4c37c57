/*
 * Creates snapshot state under a chosen policy; with StructuralPolicy.INSTANCE, writing an equal
 * value is no change.
 */
package utils;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;

/** Snapshot state for hand-written composer code. */
public final class StateUtils {
    private StateUtils() {
    }

    public static MutableState mutableStateOf(Object value, SnapshotMutationPolicy policy) {
        return SnapshotStateKt.mutableStateOf(value, policy);
    }
}
