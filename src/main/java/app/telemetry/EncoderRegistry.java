/*
 * Keeps encoders keyed by class in an eager map and a separate lazy map, and points at one
 * TypeDispatchEncoder shared through a static default.
 */
package app.telemetry;

import config.EncoderConfig;
import app.core.TypeDispatchEncoder;
import encoding.Encoder2;
import java.util.HashMap;

public final class EncoderRegistry implements EncoderConfig {
    public static final TypeDispatchEncoder DEFAULT_CONFIG = new TypeDispatchEncoder(5);
    public final HashMap encoders = new HashMap();
    public final HashMap lazyEncoders = new HashMap();
    public final TypeDispatchEncoder config = DEFAULT_CONFIG;

    /**
     * Removing the lazy entry after storing means the class now resolves only to the encoder just
     * given. Returns this so registrations can be chained.
     */
    @Override
    public final EncoderConfig registerEncoder(Class cls, Encoder2 encoder2) {
        this.encoders.put(cls, encoder2);
        this.lazyEncoders.remove(cls);
        return this;
    }
}
