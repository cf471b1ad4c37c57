/*
 * A voice note made of a duration and raw audio bytes, with content-based equality and a
 * deterministic 30-bar waveform computed from the bytes.
 */
package app.chat;

import java.util.Arrays;

public final class VoiceMessage {

    public static final VoiceMessageParser Companion = new VoiceMessageParser();
    private static final int WAVEFORM_BARS = 30;

    public final int durationMs;

    public final byte[] audioBytes;

    public VoiceMessage(int durationMs, byte[] audioBytes) {
        this.durationMs = durationMs;
        this.audioBytes = audioBytes;
    }

    // Pseudo-waveform derived from an FNV-1a hash of the audio bytes, bars in [0.18, 1.0]
    public final float[] waveform() {
        float[] bars = new float[WAVEFORM_BARS];
        // Empty audio returns 30 zeros, below the 0.18 floor that non-empty audio gets.
        if (this.audioBytes.length == 0) {
            return bars;
        }
        int h = -2128831035;
        for (byte element : this.audioBytes) {
            // & 0xff folds each byte into 0..255, and the int product wraps modulo 2^32.
            h = (h ^ (element & 0xff)) * 16777619;
        }
        for (int i = 0; i < WAVEFORM_BARS; i++) {
            // Mixing in the bar index makes successive bars differ, while the same audio always
            // gives the same bars.
            h = (h * 16777619) ^ (-1640531535 * i);
            // Bits 8..15 of h give 0..255, which is scaled to 0.18..1.0; e.g. 128 gives 128/255 *
            // 0.82 + 0.18 ≈ 0.59.
            bars[i] = ((h >>> 8) & 0xff) / 255.0f * 0.82f + 0.18f;
        }
        return bars;
    }

    @Override
    public final String toString() {
        return "VoiceMessage(durationMs=" + this.durationMs + ", audioBytes=" + Arrays.toString(this.audioBytes) + ")";
    }

    @Override
    public final int hashCode() {
        return (this.durationMs * 31) + Arrays.hashCode(this.audioBytes);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof VoiceMessage)) {
            return false;
        }
        VoiceMessage voiceMessage = (VoiceMessage) other;
        return this.durationMs == voiceMessage.durationMs && Arrays.equals(this.audioBytes, voiceMessage.audioBytes);
    }
}
