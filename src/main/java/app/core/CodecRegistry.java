/*
 * Maps classes to Encoder2 instances for EncoderRegistry. register stores the encoder under its
 * class in factories, drops any entry for that class from overrides, and returns this so that
 * calls can be chained.
 */
package app.core;

import encoders.Encoder2;
import java.util.HashMap;
import registry.EncoderRegistry;

public final class CodecRegistry implements EncoderRegistry {
    public static final TypeDispatchEncoder DEFAULT_FACTORY = new TypeDispatchEncoder(1);
    public final TypeDispatchEncoder defaultFactory = DEFAULT_FACTORY;
    public final HashMap overrides = new HashMap();
    public final HashMap factories = new HashMap();

    @Override
    public final EncoderRegistry register(Class type, Encoder2 encoder) {
        this.factories.put(type, encoder);
        this.overrides.remove(type);
        return this;
    }
}
