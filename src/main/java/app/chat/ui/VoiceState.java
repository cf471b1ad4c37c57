package app.chat.ui;

import app.core.dg_2;

public final class VoiceState {
    /**
     * Observable voice mode shared by the UI; it starts as VOICE.
     */
    public final androidx.compose.runtime.MutableState voiceMode = dg_2.v(VoiceMode.VOICE, androidx.compose.runtime.SnapshotStateKt.structuralEqualityPolicy());
}
