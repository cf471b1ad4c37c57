/*
 * Holds one chat's metadata, a required peerAddress and two nullable timestamps, and converts it
 * to and from kotlinx.serialization formats. serialize always writes peerAddress and writes each
 * timestamp only when it is non-null or the format asks for defaults. deserialize reads elements
 * in any order and tracks which ones appeared in a bit mask. The flag constructor then requires
 * peerAddress and sets any absent timestamp to null, so skipped values round-trip.
 */
package com.bratenor.messenger.backup;

import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.LongSerializer;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.internal.PluginExceptionsKt;

import uf.c_2;

import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class DtoChatMeta {
    public final String peerAddress;
    /**
     * archivedAt and pinnedAt default to null, and a null value is omitted on encode unless
     * defaults are requested.
     */
    public final Long archivedAt;
    public final Long pinnedAt;
    /**
     * Companion.serializer() returns the same shared $serializer instance.
     */
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /**
     * Stateless singleton whose descriptor lists three elements with serial names equal to the
     * field names.
     */
    @c_2
    public static final class $serializer implements GeneratedSerializer {
        public static final int $stable = 0;
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        /**
         * Writes peerAddress unconditionally, then each timestamp through a nullable
         * LongSerializer call, so an explicit null can still be encoded when defaults are
         * requested.
         */
        public void serialize(Encoder encoder, DtoChatMeta value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor2);
            CompositeEncoder structure = output;
            CompositeEncoder plugin = structure;
            plugin.encodeStringElement(descriptor2, 0, value.peerAddress);
            // Null timestamps are the defaults and are only written when the format asks for defaults.
            if (plugin.shouldEncodeElementDefault(descriptor2, 1)) {
                plugin.encodeNullableSerializableElement(descriptor2, 1, LongSerializer.INSTANCE, value.archivedAt);
            } else if (value.archivedAt != null) {
                plugin.encodeNullableSerializableElement(descriptor2, 1, LongSerializer.INSTANCE, value.archivedAt);
            }
            if (plugin.shouldEncodeElementDefault(descriptor2, 2) || value.pinnedAt != null) {
                plugin.encodeNullableSerializableElement(descriptor2, 2, LongSerializer.INSTANCE, value.pinnedAt);
            }
            output.endStructure(descriptor2);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            // Both timestamp slots wrap LongSerializer as nullable, matching the
            // encodeNullableSerializableElement calls in serialize and deserialize.
            KSerializer nullableSerializer = BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE);
            return new KSerializer[]{StringSerializer.INSTANCE, nullableSerializer, BuiltinSerializersKt.getNullable(LongSerializer.INSTANCE)};
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // These keys match the property names, unlike BackupBlob's snake_case keys, and
            // changing a key string stops data written under the old key from decoding into that
            // element. The true flags mark both timestamps optional.
            PluginGeneratedSerialDescriptor it = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.backup.DtoChatMeta", serializer, 3);
            it.addElement("peerAddress", false);
            it.addElement("archivedAt", true);
            it.addElement("pinnedAt", true);
            descriptor = it;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (DtoChatMeta) value);
        }

        @Override
        public DtoChatMeta deserialize(Decoder decoder) {
            int seenFields;
            String peerAddress;
            Long pinnedAt;
            Long archivedAt;
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor2);
            input.decodeSequentially();
            int seen = 0;
            String peerAddress2 = null;
            boolean loop = true;
            Long archivedAt2 = null;
            Long pinnedAt2 = null;
            while (loop) {
                int index = input.decodeElementIndex(descriptor2);
                // -1 ends the object. Indices 0 to 2 are the three elements, and anything else
                // throws UnknownFieldException.
                if (index != -1) {
                    if (index == 0) {
                        peerAddress2 = input.decodeStringElement(descriptor2, 0);
                        seen |= 1;
                    } else if (index == 1) {
                        // A present explicit null and an absent key both end as null; only the
                        // seen bit tells them apart, and the constructor treats them alike.
                        archivedAt2 = (Long) input.decodeNullableSerializableElement(descriptor2, 1, LongSerializer.INSTANCE, archivedAt2);
                        seen |= 2;
                    } else if (index != 2) {
                        throw new UnknownFieldException(index);
                    } else {
                        pinnedAt2 = (Long) input.decodeNullableSerializableElement(descriptor2, 2, LongSerializer.INSTANCE, pinnedAt2);
                        seen |= 4;
                    }
                } else {
                    loop = false;
                }
            }
            peerAddress = peerAddress2;
            archivedAt = archivedAt2;
            pinnedAt = pinnedAt2;
            seenFields = seen;
            // The structure is closed before construction, so a missing peerAddress is reported
            // only after the whole object was read.
            input.endStructure(descriptor2);
            return new DtoChatMeta(seenFields, peerAddress, archivedAt, pinnedAt);
        }
    }

    /**
     * Constructor for encoding; peerAddress must be non-null, while either timestamp may be null.
     */
    public DtoChatMeta(String peerAddress, Long archivedAt, Long pinnedAt) {
        Intrinsics.checkNotNullParameter(peerAddress, "peerAddress");
        this.peerAddress = peerAddress;
        this.archivedAt = archivedAt;
        this.pinnedAt = pinnedAt;
    }

    /**
     * The timestamps compare through Intrinsics.areEqual, which treats two nulls as equal and
     * compares boxed Longs by value.
     */
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DtoChatMeta)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.peerAddress, ((DtoChatMeta) other).peerAddress)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.archivedAt, ((DtoChatMeta) other).archivedAt)) {
            return false;
        }
        return Intrinsics.areEqual(this.pinnedAt, ((DtoChatMeta) other).pinnedAt);
    }

    /**
     * A null timestamp contributes 0; with both null, the result is peerAddress.hashCode() * 961,
     * from two multiplications by 31.
     */
    public final int hashCode() {
        int result = this.peerAddress.hashCode();
        Long l = this.archivedAt;
        int result2 = ((result * 31) + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.pinnedAt;
        return result2 + (l2 != null ? l2.hashCode() : 0);
    }

    /**
     * Null timestamps print as the text null through StringBuilder.append.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("DtoChatMeta(peerAddress=").append(this.peerAddress).append(", archivedAt=").append(this.archivedAt).append(", pinnedAt=");
        return sb.append(this.pinnedAt).append(")").toString();
    }

    // Used by the deserializer; seenFields flags which properties were present in the input.
    public DtoChatMeta(int seenFields, String peerAddress, Long archivedAt, Long pinnedAt) {
        // Only bit 1, peerAddress, is required; for example, seen = 6 has both timestamps but 6 &
        // 1 = 0, so the missing-field exception is thrown.
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.peerAddress = peerAddress;
        // An absent timestamp is set to null, the same default that serialize skips, so encoding
        // then decoding gives an equal object.
        if ((seenFields & 2) == 0) {
            this.archivedAt = null;
        } else {
            this.archivedAt = archivedAt;
        }
        if ((seenFields & 4) == 0) {
            this.pinnedAt = null;
        } else {
            this.pinnedAt = pinnedAt;
        }
    }
}
