package app.core;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.PluginExceptionsKt;

/** The missing-field check of the generated serializers. */
public final class m0_2 {
    private m0_2() {
    }

    // Throws MissingFieldException naming each required field that [seen] lacks.
    public static void r(int seen, int goldenMask, SerialDescriptor descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }
}
