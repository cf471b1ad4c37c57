/*
 * Pairs a circuit id string with one OnionHop and serializes the pair as a two-element structure
 * keyed circuit_id and hop. Encoding writes the id as a string and hands the hop to OnionHop's own
 * serializer, so the hop appears as a nested structure. Decoding reads elements by index, marks
 * each in a bit mask and passes the mask to the int-taking constructor, which fails unless both
 * were present. Companion.serializer() returns the one shared serializer instance.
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
public final class OnionPacket {
    public static final Companion Companion = new Companion();
    public final String circuitId;
    public final OnionHop hop;

    public OnionPacket(String circuitId, OnionHop onionHop) {
        // Only circuitId goes through e_2.k before it is stored.
        e_2.k(circuitId, "circuitId");
        this.circuitId = circuitId;
        this.hop = onionHop;
    }

    // Used by the serializer; seen holds one bit per field that was read, both are required.
    public OnionPacket(int seen, String circuitId, OnionHop onionHop) {
        super();
        // Bit 1 is circuitId and bit 2 is hop. For example, input with only circuit_id gives seen
        // = 1, and 1 & 3 = 1, so the missing-field exception is thrown with this type's
        // descriptor.
        if ((seen & 3) != 3) {
            PluginExceptionsKt.throwMissingFieldException(seen, 3, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.circuitId = circuitId;
        this.hop = onionHop;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof OnionPacket)) return false;
        OnionPacket other = (OnionPacket)object;
        if (!e_2.f(this.circuitId, other.circuitId)) return false;
        if (!e_2.f(this.hop, other.hop)) return false;
        return true;
    }

    public int hashCode() {
        // Expands to h(circuitId) * 31 + hop.hashCode(), where the second term is OnionHop's own
        // three-field hash. Both fields must be non-null here.
        return (0 * 31 + this.circuitId.hashCode()) * 31 + this.hop.hashCode();
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("OnionPacket(circuitId=");
        stringBuilder.append(this.circuitId);
        stringBuilder.append(", hop=");
        // Appending hop calls OnionHop.toString(), giving for example OnionPacket(circuitId=c,
        // hop=OnionHop(ephKey=k, ciphertext=x, nonce=n)).
        stringBuilder.append(this.hop);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    public static final class $serializer
    implements GeneratedSerializer {
        public static final int $stable = 0;
        public static final $serializer INSTANCE = new $serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.onion.OnionPacket", INSTANCE, 2);
            // circuit_id is element 0 and hop is element 1, and both are required. This order must
            // match the index checks in deserialize and the writes in serialize.
            pluginGeneratedSerialDescriptor.addElement("circuit_id", false);
            pluginGeneratedSerialDescriptor.addElement("hop", false);
            descriptor = pluginGeneratedSerialDescriptor;
        }

        private $serializer() {
        }

        public KSerializer[] childSerializers() {
            // Listed in element order: a string serializer for circuit_id, then OnionHop's
            // serializer for hop.
            return new KSerializer[]{StringSerializer.INSTANCE, OnionHop.$serializer.INSTANCE};
        }

        public OnionPacket deserialize(Decoder decoder) {
            e_2.k(decoder, "decoder");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            compositeDecoder.decodeSequentially();
            String circuitId = null;
            int reading = 1;
            OnionHop onionHop = null;
            int seen = 0;
            while (reading != 0) {
                // -1 means the structure has ended; 0 and 1 are the indexes defined by the
                // descriptor.
                int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                if (index == -1) {
                    reading = 0;
                    continue;
                }
                if (index == 0) {
                    circuitId = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                    seen |= 1;
                    continue;
                }
                // Any index other than 0 or 1 stops decoding by throwing UnknownFieldException.
                if (index != 1) throw new UnknownFieldException(index);
                // The hop decoded so far is passed as the previous value, which is null on the
                // first read. A repeated hop key replaces the earlier hop.
                onionHop = (OnionHop)compositeDecoder.decodeSerializableElement(serialDescriptor, 1, OnionHop.$serializer.INSTANCE, onionHop);
                seen |= 2;
            }
            compositeDecoder.endStructure(serialDescriptor);
            // The constructor, not this loop, rejects input that lacks either element.
            return new OnionPacket(seen, circuitId, onionHop);
        }

        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, OnionPacket value) {
            e_2.k(encoder, "encoder");
            e_2.k(value, "value");
            SerialDescriptor serialDescriptor = this.getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            CompositeEncoder pluginEncoderWriter = compositeEncoder;
            pluginEncoderWriter.encodeStringElement(serialDescriptor, 0, value.circuitId);
            // The hop is written through OnionHop's serializer, so it is encoded as a nested
            // structure with its own three elements.
            pluginEncoderWriter.encodeSerializableElement(serialDescriptor, 1, OnionHop.$serializer.INSTANCE, value.hop);
            compositeEncoder.endStructure(serialDescriptor);
        }

        public void serialize(Encoder encoder, Object value) {
            // Bridge for untyped callers; any value that is not an OnionPacket fails the cast with
            // ClassCastException.
            serialize(encoder, (OnionPacket)value);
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
