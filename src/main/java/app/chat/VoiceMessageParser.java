/*
 * Parses a voice body string into a VoiceMessage and returns null for malformed, negative-duration
 * or oversized input.
 */
package app.chat;

import android.util.Base64;

import app.text.NumberParser;
import app.text.StringUtils;

public final class VoiceMessageParser {

    // Body format: "rf-voice-v1:<durationMs>:<base64 audio>"
    public static VoiceMessage parse(String body) {
        if (body == null || !StringUtils.startsWith(body, "rf-voice-v1:", false)) {
            return null;
        }
        try {
            // 12 is the length of the "rf-voice-v1:" prefix.
            String payload = body.substring(12);
            int sep = StringUtils.indexOf(payload, ':', 0, false, 6);
            // Rejects a separator at index 0, which means an empty duration, as well as a negative
            // result.
            if (sep <= 0) {
                return null;
            }
            String durationStr = payload.substring(0, sep);
            Integer s = NumberParser.toIntOrNull(durationStr);
            if (s == null || s.intValue() < 0) {
                return null;
            }
            String audioB64 = payload.substring(sep + 1);
            // Flag 2 is Base64.NO_WRAP; malformed base64 throws, and the catch below turns that
            // into null.
            byte[] bytes = Base64.decode(audioB64, 2);
            if (bytes.length > 1048576) {
                return null;
            }
            return new VoiceMessage(s.intValue(), bytes);
        }
        catch (Exception e) {
            return null;
        }
    }
}
