package app.chat.ui;

import app.core.dg_2;

public final class VoiceState {
    /**
     * Observable voice mode shared by the UI; it starts as VOICE.
     */
    public final androidx.compose.runtime.MutableState voiceMode = dg_2.v(VoiceMode.VOICE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    /**
     * The voice message being recorded: whether one is, for how long (ms), its input level (0..1) and
     * whether it is locked hands-free.
     */
    public final androidx.compose.runtime.MutableState<Boolean> recording = dg_2.v(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
    public final androidx.compose.runtime.MutableLongState elapsed = androidx.compose.runtime.SnapshotLongStateKt.mutableLongStateOf(0L);
    public final androidx.compose.runtime.MutableFloatState level = androidx.compose.runtime.PrimitiveSnapshotStateKt.mutableFloatStateOf(0f);
    public final androidx.compose.runtime.MutableState<Boolean> locked = dg_2.v(Boolean.FALSE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());

    public final boolean isRecording() {
        return recording.getValue();
    }
}
