package app.chat.ui;

import app.core.dg_2;

public final class VoiceState {
    /**
     * Observable voice mode shared by the UI; it starts as VOICE.
     */
    public final f2.u1_2 voiceMode = dg_2.v(VoiceMode.VOICE, f2.v3_2.a);
}
