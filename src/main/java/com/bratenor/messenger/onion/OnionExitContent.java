/*
 * Holds the fields of an onion exit payload and converts it to and from kotlinx.serialization
 * formats. The $serializer describes nine elements with snake_case names and decodes them in any
 * order, recording in a bitmask which ones appeared. It passes that mask to the mask-taking
 * constructor, which rejects input lacking any of the first seven fields. The two fragment fields
 * are optional: they stay null when absent on input and are written only when non-null or when the
 * format asks for defaults. The plain constructor builds instances directly and performs no
 * checks.
 */
package com.bratenor.messenger.onion;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import app.util3.CommonUtils;

/**
 * Содержимое exit-конверта: кому доставить, отправитель и зашифрованное
 * сообщение (эфемерный ключ, шифртекст, nonce) с отметкой времени.
 * fragIndex/fragTotal — необязательные поля фрагментации.
 */
@Serializable
public final class OnionExitContent {
    /**
     * Holds serializer(), through which kotlinx.serialization finds the serializer for this class.
     */
    public static final Companion Companion = new Companion();
    public final String deliverTo;
    public final String id;
    public final String sender;
    public final String ephemeralKey;
    public final String ciphertext;
    public final String nonce;
    public final long timestamp;
    public final Integer fragIndex;
    public final Integer fragTotal;

    /**
     * Called from deserialize(): bit i of seen is set when element i was decoded, in descriptor
     * order.
     */
    public OnionExitContent(int seen, String deliverTo, String id, String sender, String ephemeralKey,
            String ciphertext, String nonce, long timestamp, Integer fragIndex, Integer fragTotal) {
        // первые семь полей обязательны
        if (127 != (seen & 0x7f)) {
            PluginExceptionsKt.throwMissingFieldException(seen, 127, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.deliverTo = deliverTo;
        this.id = id;
        this.sender = sender;
        this.ephemeralKey = ephemeralKey;
        this.ciphertext = ciphertext;
        this.nonce = nonce;
        this.timestamp = timestamp;
        // The fragment arguments are kept only if bits 0x80 and 0x100 are set, so with seen 0x7f
        // both fields end up null whatever was passed.
        if ((seen & 0x80) == 0) {
            this.fragIndex = null;
        } else {
            this.fragIndex = fragIndex;
        }
        if ((seen & 0x100) == 0) {
            this.fragTotal = null;
        } else {
            this.fragTotal = fragTotal;
        }
    }

    /**
     * Takes all nine values as given, with no required-field check; fragIndex and fragTotal may be
     * null.
     */
    public OnionExitContent(String deliverTo, String id, String sender, String ephemeralKey, String ciphertext,
            String nonce, long timestamp, Integer fragIndex, Integer fragTotal) {
        this.deliverTo = deliverTo;
        this.id = id;
        this.sender = sender;
        this.ephemeralKey = ephemeralKey;
        this.ciphertext = ciphertext;
        this.nonce = nonce;
        this.timestamp = timestamp;
        this.fragIndex = fragIndex;
        this.fragTotal = fragTotal;
    }

    /**
     * Equal only when all nine fields match, checked in declaration order, with timestamp compared
     * as a primitive.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof OnionExitContent)) {
            return false;
        }
        OnionExitContent content = (OnionExitContent) other;
        if (!CommonUtils.areEqual(deliverTo, content.deliverTo)) {
            return false;
        }
        if (!CommonUtils.areEqual(id, content.id)) {
            return false;
        }
        if (!CommonUtils.areEqual(sender, content.sender)) {
            return false;
        }
        if (!CommonUtils.areEqual(ephemeralKey, content.ephemeralKey)) {
            return false;
        }
        if (!CommonUtils.areEqual(ciphertext, content.ciphertext)) {
            return false;
        }
        if (!CommonUtils.areEqual(nonce, content.nonce)) {
            return false;
        }
        if (timestamp != content.timestamp) {
            return false;
        }
        if (!CommonUtils.areEqual(fragIndex, content.fragIndex)) {
            return false;
        }
        if (!CommonUtils.areEqual(fragTotal, content.fragTotal)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in declaration order with the usual multiplier 31, letting int
        // arithmetic overflow; null fragment fields add 0. The six String fields are dereferenced
        // directly, so they must be non-null here.
        int result = deliverTo.hashCode() * 31;
        int withId = (result + id.hashCode()) * 31;
        int withSender = (withId + sender.hashCode()) * 31;
        int withKey = (withSender + ephemeralKey.hashCode()) * 31;
        int withCiphertext = (withKey + ciphertext.hashCode()) * 31;
        int withNonce = (withCiphertext + nonce.hashCode()) * 31;
        int withTimestamp = (withNonce + Long.hashCode(timestamp)) * 31;
        Integer fragIndex = this.fragIndex;
        int withIndex = (withTimestamp + (fragIndex == null ? 0 : fragIndex.hashCode())) * 31;
        Integer fragTotal = this.fragTotal;
        return withIndex + (fragTotal != null ? fragTotal.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order, including key, ciphertext and nonce.
        return "OnionExitContent(deliverTo=" + deliverTo + ", id=" + id + ", sender=" + sender + ", ephemeralKey="
                + ephemeralKey + ", ciphertext=" + ciphertext + ", nonce=" + nonce + ", timestamp=" + timestamp
                + ", fragIndex=" + fragIndex + ", fragTotal=" + fragTotal + ")";
    }

    public static final class Companion {

        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @Deprecated
    public static final class $serializer implements GeneratedSerializer {
        public static final int $stable = 0;
        public static final $serializer INSTANCE = new $serializer();
        /**
         * Built once in the static block and shared by all calls; its indices 0 to 8 are the ones
         * used by deserialize, serialize and childSerializers.
         */
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            PluginGeneratedSerialDescriptor elements = new PluginGeneratedSerialDescriptor(
                    "com.bratenor.messenger.onion.OnionExitContent", INSTANCE, 9);
            // The second argument marks an element optional; only frag_index and frag_total are
            // optional, matching the 0x7f mask the constructor checks.
            elements.addElement("deliver_to", false);
            elements.addElement("id", false);
            elements.addElement("sender", false);
            elements.addElement("ephemeral_key", false);
            elements.addElement("ciphertext", false);
            elements.addElement("nonce", false);
            elements.addElement("timestamp", false);
            elements.addElement("frag_index", true);
            elements.addElement("frag_total", true);
            descriptor = elements;
        }

        private $serializer() {
            super();
        }

        @Override
        public KSerializer[] childSerializers() {
            // Serializers by element index: six strings, a long for timestamp, and nullable ints
            // for the two fragment fields, so explicit nulls in the input are accepted there.
            KSerializer[] serializers = new KSerializer[9];
            StringSerializer string = StringSerializer.INSTANCE;
            serializers[0] = string;
            serializers[1] = string;
            serializers[2] = string;
            serializers[3] = string;
            serializers[4] = string;
            serializers[5] = string;
            serializers[6] = LongSerializer.INSTANCE;
            IntSerializer integer = IntSerializer.INSTANCE;
            serializers[7] = BuiltinSerializersKt.getNullable(integer);
            serializers[8] = BuiltinSerializersKt.getNullable(integer);
            return serializers;
        }

        @Override
        public OnionExitContent deserialize(Decoder decoder) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeDecoder composite = decoder.beginStructure(descriptor);
            composite.decodeSequentially();
            Integer fragIndex = null;
            String deliverTo = null;
            String id = null;
            String sender = null;
            String ephemeralKey = null;
            String ciphertext = null;
            String nonce = null;
            long timestamp = 0L;
            // The bits set below mirror element indices, from 1 for index 0 up to 0x100 for index
            // 8.
            int seen = 0;
            boolean reading = true;
            Integer fragTotal = null;
            while (reading) {
                // Elements may arrive in any order; -1 ends the loop, and an index outside 0 to 8
                // throws UnknownFieldException. A repeated element overwrites the earlier value.
                int index = composite.decodeElementIndex(descriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        continue;
                    case 0:
                        deliverTo = composite.decodeStringElement(descriptor, 0);
                        seen |= 1;
                        continue;
                    case 1:
                        id = composite.decodeStringElement(descriptor, 1);
                        seen |= 2;
                        continue;
                    case 2:
                        sender = composite.decodeStringElement(descriptor, 2);
                        seen |= 4;
                        continue;
                    case 3:
                        ephemeralKey = composite.decodeStringElement(descriptor, 3);
                        seen |= 8;
                        continue;
                    case 4:
                        ciphertext = composite.decodeStringElement(descriptor, 4);
                        seen |= 0x10;
                        continue;
                    case 5:
                        nonce = composite.decodeStringElement(descriptor, 5);
                        seen |= 0x20;
                        continue;
                    case 6:
                        timestamp = composite.decodeLongElement(descriptor, 6);
                        seen |= 0x40;
                        continue;
                    case 7:
                        // The current value is passed as the previous one, and the bit is set even
                        // when the decoded value is null, so an explicit null and an absent field
                        // both end as null.
                        fragIndex = (Integer) composite.decodeNullableSerializableElement(descriptor, 7, IntSerializer.INSTANCE,
                                fragIndex);
                        seen |= 0x80;
                        continue;
                    case 8:
                        fragTotal = (Integer) composite.decodeNullableSerializableElement(descriptor, 8, IntSerializer.INSTANCE,
                                fragTotal);
                        seen |= 0x100;
                        continue;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            // Required fields are enforced by the constructor, not by this loop.
            composite.endStructure(descriptor);
            return new OnionExitContent(seen, deliverTo, id, sender, ephemeralKey, ciphertext, nonce, timestamp,
                    fragIndex, fragTotal);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        public void serialize(Encoder encoder, OnionExitContent value) {
            SerialDescriptor descriptor = getDescriptor();
            CompositeEncoder composite = encoder.beginStructure(descriptor);
            CompositeEncoder writer = composite;
            writer.encodeStringElement(descriptor, 0, value.deliverTo);
            writer.encodeStringElement(descriptor, 1, value.id);
            writer.encodeStringElement(descriptor, 2, value.sender);
            writer.encodeStringElement(descriptor, 3, value.ephemeralKey);
            writer.encodeStringElement(descriptor, 4, value.ciphertext);
            writer.encodeStringElement(descriptor, 5, value.nonce);
            writer.encodeLongElement(descriptor, 6, value.timestamp);
            // A null fragment field is skipped unless the format encodes defaults; decoding then
            // leaves its bit clear and the constructor restores null, so the value round-trips.
            boolean encodeIndex = writer.shouldEncodeElementDefault(descriptor, 7);
            Integer fragIndex = value.fragIndex;
            if (encodeIndex || fragIndex != null) {
                writer.encodeNullableSerializableElement(descriptor, 7, IntSerializer.INSTANCE, fragIndex);
            }
            boolean encodeTotal = writer.shouldEncodeElementDefault(descriptor, 8);
            Integer fragTotal = value.fragTotal;
            if (encodeTotal || fragTotal != null) {
                writer.encodeNullableSerializableElement(descriptor, 8, IntSerializer.INSTANCE, fragTotal);
            }
            composite.endStructure(descriptor);
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (OnionExitContent) value);
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            // The class has no type parameters, so there are no serializers to supply here.
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }
}
