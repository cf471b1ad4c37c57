/*
 * Holds one hop's three strings (ephKey, ciphertext and nonce) as a value with final fields, and
 * converts it to and from kotlinx.serialization structures keyed eph_key, ciphertext and nonce.
 * Companion.serializer() returns the single $serializer instance. Its serialize method writes the
 * strings as elements 0, 1 and 2. Its deserialize method reads elements in whatever order the
 * decoder yields them, sets one bit per element in a mask, and passes the mask to the int-taking
 * constructor, which throws unless all three were read. OnionPacket and OnionRelayContent embed a
 * hop through this same serializer.
 */
package com.bratenor.messenger.onion;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import app.util3.e_2;

@Serializable
public final class OnionHop {
    /**
     * Gives callers serializer(), which returns the one $serializer instance shared by every
     * encode and decode of this type.
     */
    public static final Companion Companion = new Companion();
    public final String ephKey;
    public final String ciphertext;
    public final String nonce;

    public OnionHop(String ephKey, String ciphertext, String nonce) {
        this.ephKey = ephKey;
        this.ciphertext = ciphertext;
        this.nonce = nonce;
    }

    // Used by the serializer; seen holds one bit per field that was read, all three are required.
    public OnionHop(int seen, String ephKey, String ciphertext, String nonce) {
        super();
        // Bits 1, 2 and 4 stand for ephKey, ciphertext and nonce. For example, input without nonce
        // gives seen = 3, and 3 & 7 = 3, not 7, so decoding fails here with the descriptor passed
        // along rather than building a hop with a null field.
        if ((seen & 7) != 7) {
            PluginExceptionsKt.throwMissingFieldException(seen, 7, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.ephKey = ephKey;
        this.ciphertext = ciphertext;
        this.nonce = nonce;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Only another OnionHop can be equal. The fields are checked in declared order, and the
        // first one for which e_2.f returns false ends the check.
        if (!(object instanceof OnionHop)) return false;
        OnionHop other = (OnionHop)object;
        if (!e_2.f(this.ephKey, other.ephKey)) return false;
        if (!e_2.f(this.ciphertext, other.ciphertext)) return false;
        if (!e_2.f(this.nonce, other.nonce)) return false;
        return true;
    }

    public int hashCode() {
        // The leading 0 * 31 is zero, so this is (h(ephKey) * 31 + h(ciphertext)) * 31 + h(nonce).
        // Each field must be non-null here, or the call throws NullPointerException.
        return ((0 * 31 + this.ephKey.hashCode()) * 31 + this.ciphertext.hashCode()) * 31 + this.nonce.hashCode();
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Produces, for example, OnionHop(ephKey=k, ciphertext=c, nonce=n), with every value
        // printed in full.
        stringBuilder.append("OnionHop(ephKey=");
        stringBuilder.append(this.ephKey);
        stringBuilder.append(", ciphertext=");
        stringBuilder.append(this.ciphertext);
        stringBuilder.append(", nonce=");
        stringBuilder.append(this.nonce);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    public static final class $serializer
    implements GeneratedSerializer {
        public static final int $stable = 0;
        /**
         * INSTANCE is declared before the static block, so it already exists when the descriptor
         * is built with it as its owning serializer.
         */
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.onion.OnionHop", INSTANCE, 3);
            // Element indexes follow the order of these calls: eph_key is 0, ciphertext 1 and
            // nonce 2, which serialize and deserialize both rely on. The false flag marks each
            // element as not optional.
            pluginGeneratedSerialDescriptor.addElement("eph_key", false);
            pluginGeneratedSerialDescriptor.addElement("ciphertext", false);
            pluginGeneratedSerialDescriptor.addElement("nonce", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        public KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, stringSerializer, stringSerializer};
        }

        public OnionHop deserialize(Decoder decoder) {
            e_2.k(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            compositeDecoder.decodeSequentially();
            String ephKey = null;
            // reading is the loop flag and seen collects one bit per element read. A key that
            // appears twice overwrites the earlier value and leaves its bit set.
            int reading = 1;
            String ciphertext = null;
            String nonce = null;
            int seen = 0;
            while (reading != 0) {
                // Returns -1 once the structure has no more elements; any other value is an
                // element index from the descriptor.
                int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = 0;
                    continue;
                }
                if (index == 0) {
                    ephKey = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                    seen |= 1;
                    continue;
                }
                if (index == 1) {
                    ciphertext = compositeDecoder.decodeStringElement(serialDescriptor, 1);
                    seen |= 2;
                    continue;
                }
                // Any index other than 0, 1 or 2 stops decoding by throwing UnknownFieldException.
                if (index != 2) throw new UnknownFieldException(index);
                nonce = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                seen |= 4;
            }
            compositeDecoder.endStructure(serialDescriptor);
            return new OnionHop(seen, ephKey, ciphertext, nonce);
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, OnionHop value) {
            e_2.k(encoder, "encoder");
            e_2.k(value, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            CompositeEncoder pluginEncoderWriter = compositeEncoder;
            // All three elements are written in index order with no conditions, so every encoded
            // hop carries each field.
            pluginEncoderWriter.encodeStringElement(serialDescriptor, 0, value.ephKey);
            pluginEncoderWriter.encodeStringElement(serialDescriptor, 1, value.ciphertext);
            pluginEncoderWriter.encodeStringElement(serialDescriptor, 2, value.nonce);
            compositeEncoder.endStructure(serialDescriptor);
        }

        public void serialize(Encoder encoder, Object value) {
            // Bridge for callers holding an untyped value; anything other than an OnionHop fails
            // the cast with ClassCastException.
            serialize(encoder, (OnionHop)value);
        }

        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }
}
