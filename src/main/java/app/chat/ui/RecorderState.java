/*
 * Holds voice-recording UI values in Compose snapshot state: two boolean flags, an elapsed time in
 * milliseconds and a list of waveform levels that starts with 24 zeros. Getters and setters
 * convert between the boxed state values and primitives, while waveformLevels is exposed directly
 * for in-place updates.
 */
package app.chat.ui;

public final class RecorderState {
    /**
     * With structuralEqualityPolicy, setting a Boolean equal to the current one is not treated as
     * a change.
     */
    private final androidx.compose.runtime.MutableState hostFlag = app.core.dg_2.v(Boolean.valueOf(false), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    private final androidx.compose.runtime.MutableState guestFlag = app.core.dg_2.v(Boolean.valueOf(false), androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    /**
     * mutableLongStateOf keeps the long unboxed, read and written through getLongValue and
     * setLongValue.
     */
    private final androidx.compose.runtime.MutableLongState elapsedMillis = androidx.compose.runtime.SnapshotLongStateKt.mutableLongStateOf(0L);
    public final androidx.compose.runtime.snapshots.SnapshotStateList waveformLevels = new androidx.compose.runtime.snapshots.SnapshotStateList();

    {
        // one silent level per waveform bar
        for (int i = 0; i < 24; i++) {
            this.waveformLevels.add(Float.valueOf(0.0F));
        }
    }

    public final boolean getHostFlag() {
        return ((Boolean) this.hostFlag.getValue()).booleanValue();
    }

    public final void setHostFlag(boolean flag) {
        this.hostFlag.setValue(Boolean.valueOf(flag));
    }

    public final boolean getGuestFlag() {
        return ((Boolean) this.guestFlag.getValue()).booleanValue();
    }

    public final void setGuestFlag(boolean flag) {
        this.guestFlag.setValue(Boolean.valueOf(flag));
    }

    public final long getElapsedMillis() {
        return this.elapsedMillis.getLongValue();
    }

    public final void setElapsedMillis(long j) {
        this.elapsedMillis.setLongValue(j);
    }
}
