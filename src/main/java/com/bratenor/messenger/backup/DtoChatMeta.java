package com.bratenor.messenger.backup;

import bh.g_2;
import bh.k_2;

import eh.a0_2;
import eh.i1_2;
import eh.v0_2;

import dh.a_2;
import dh.b_2;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import app.core.g0_2;
import app.core.m0_2;
import app.core.oa_2;

import uf.c_2;

import app.util3.e_2;

/**
 * One chat's archive and pin state, keyed by peerAddress. A null timestamp means the key was
 * absent or null in the input.
 */
@g_2
public final class DtoChatMeta {
    public final String peerAddress;
    public final Long archivedAt;
    public final Long pinnedAt;
    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    @c_2
    public static final class $serializer implements a0_2 {
        public static final int $stable = 0;
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        public void serialize(Encoder encoder, DtoChatMeta value) {
            e_2.k(encoder, "encoder");
            e_2.k(value, "value");
            SerialDescriptor descriptor2 = getDescriptor();
            b_2 output = encoder.c(descriptor2);
            b_2 structure = output;
            g0_2 plugin = (g0_2) structure;
            plugin.A(descriptor2, 0, value.peerAddress);
            // Null timestamps are the defaults and are only written when the format asks for defaults.
            if (plugin.s(descriptor2)) {
                plugin.l(descriptor2, 1, eh.m0_2.a, value.archivedAt);
            } else if (value.archivedAt != null) {
                plugin.l(descriptor2, 1, eh.m0_2.a, value.archivedAt);
            }
            if (plugin.s(descriptor2) || value.pinnedAt != null) {
                plugin.l(descriptor2, 2, eh.m0_2.a, value.pinnedAt);
            }
            output.a(descriptor2);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public KSerializer[] typeParametersSerializers() {
            return v0_2.b;
        }

        private $serializer() {
        }

        @Override
        public KSerializer[] childSerializers() {
            // Both timestamps use a nullable wrapper, matching the l and B calls that write and
            // read them.
            KSerializer nullableSerializer = oa_2.u(eh.m0_2.a);
            return new KSerializer[]{i1_2.a, nullableSerializer, oa_2.u(eh.m0_2.a)};
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Unlike BackupBlob, the serial names here equal the field names, so renaming a field
            // changes its wire key. Only peerAddress is required.
            PluginGeneratedSerialDescriptor it = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.backup.DtoChatMeta", serializer, 3);
            it.j("peerAddress", false);
            it.j("archivedAt", true);
            it.j("pinnedAt", true);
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
            e_2.k(decoder, "decoder");
            SerialDescriptor descriptor2 = getDescriptor();
            a_2 input = decoder.c(descriptor2);
            input.z();
            int seen = 0;
            String peerAddress2 = null;
            boolean loop = true;
            Long archivedAt2 = null;
            Long pinnedAt2 = null;
            while (loop) {
                int index = input.y(descriptor2);
                // -1 ends the object. Indices 0 to 2 are the three elements, and anything else
                // throws k_2.
                if (index != -1) {
                    if (index == 0) {
                        peerAddress2 = input.w(descriptor2, 0);
                        seen |= 1;
                    } else if (index == 1) {
                        // An explicit null and an absent key both leave archivedAt null; only the
                        // seen bit differs.
                        archivedAt2 = (Long) input.B(descriptor2, 1, eh.m0_2.a, archivedAt2);
                        seen |= 2;
                    } else if (index != 2) {
                        throw new k_2(index);
                    } else {
                        pinnedAt2 = (Long) input.B(descriptor2, 2, eh.m0_2.a, pinnedAt2);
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
            input.a(descriptor2);
            return new DtoChatMeta(seenFields, peerAddress, archivedAt, pinnedAt);
        }
    }

    /**
     * peerAddress is checked for null; either timestamp may be null.
     */
    public DtoChatMeta(String peerAddress, Long archivedAt, Long pinnedAt) {
        e_2.k(peerAddress, "peerAddress");
        this.peerAddress = peerAddress;
        this.archivedAt = archivedAt;
        this.pinnedAt = pinnedAt;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DtoChatMeta)) {
            return false;
        }
        if (!e_2.f(this.peerAddress, ((DtoChatMeta) other).peerAddress)) {
            return false;
        }
        if (!e_2.f(this.archivedAt, ((DtoChatMeta) other).archivedAt)) {
            return false;
        }
        return e_2.f(this.pinnedAt, ((DtoChatMeta) other).pinnedAt);
    }

    public final int hashCode() {
        int result = this.peerAddress.hashCode();
        Long l = this.archivedAt;
        // Null timestamps contribute 0 instead of throwing.
        int result2 = ((result * 31) + (l == null ? 0 : l.hashCode())) * 31;
        Long l2 = this.pinnedAt;
        return result2 + (l2 != null ? l2.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("DtoChatMeta(peerAddress=").append(this.peerAddress).append(", archivedAt=").append(this.archivedAt).append(", pinnedAt=");
        return sb.append(this.pinnedAt).append(")").toString();
    }

    // Used by the deserializer; seenFields flags which properties were present in the input.
    public DtoChatMeta(int seenFields, String peerAddress, Long archivedAt, Long pinnedAt) {
        // peerAddress (bit 1) is the only required element. For example, seen = 6 carries both
        // timestamps but no address and fails, while seen = 1 passes with both timestamps null.
        if (1 != (seenFields & 1)) {
            m0_2.r(seenFields, 1, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.peerAddress = peerAddress;
        // Absent timestamps become null, which serialize omits unless defaults are encoded, so a
        // null survives a round trip unchanged.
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
