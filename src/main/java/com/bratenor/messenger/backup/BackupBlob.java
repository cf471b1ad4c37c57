package com.bratenor.messenger.backup;

import bh.g_2;
import bh.k_2;

import dh.a_2;
import dh.b_2;

import eh.a0_2;
import eh.d_2;
import eh.f0_2;
import eh.i1_2;
import eh.v0_2;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import app.core.g0_2;
import app.core.m0_2;

import uf.c_2;

import vf.v_2;

import app.util3.e_2;

/**
 * Top-level backup document. Five fields are required on decode. chat_meta and reactions may be
 * absent, and then they take the empty-list default.
 */
@g_2
public final class BackupBlob {
    public final int schemaVersion;
    public final long exportedAt;
    public final String exporterAddr;
    public final List<DtoMessage> messages;
    public final List<DtoUser> users;
    public final List<DtoChatMeta> chatMeta;
    public final List<DtoReaction> reactions;
    public static final Companion Companion = new Companion();
    /**
     * Indexed by descriptor element number. Slots 0 to 2 are null because those primitive fields
     * are written and read with dedicated calls that never look up a child serializer.
     */
    public static final KSerializer[] $childSerializers = {null, null, null, new d_2(DtoMessage.$serializer.INSTANCE, 0), new d_2(DtoUser.$serializer.INSTANCE, 0), new d_2(DtoChatMeta.$serializer.INSTANCE, 0), new d_2(DtoReaction.$serializer.INSTANCE, 0)};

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

        public void serialize(Encoder encoder, BackupBlob value) {
            e_2.k(encoder, "encoder");
            e_2.k(value, "value");
            final SerialDescriptor descriptor2 = getDescriptor();
            b_2 output = encoder.c(descriptor2);
            b_2 structure = output;
            g0_2 plugin = (g0_2) structure;
            plugin.x(0, value.schemaVersion, descriptor2);
            plugin.y(descriptor2, 1, value.exportedAt);
            plugin.A(descriptor2, 2, value.exporterAddr);
            KSerializer[] $childSerializers = BackupBlob.$childSerializers;
            plugin.z(descriptor2, 3, $childSerializers[3], value.messages);
            plugin.z(descriptor2, 4, $childSerializers[4], value.users);
            // Empty lists are the defaults and are only written when the format asks for defaults.
            if (plugin.s(descriptor2) || !e_2.f(value.chatMeta, v_2.a)) {
                plugin.z(descriptor2, 5, $childSerializers[5], value.chatMeta);
            }
            if (plugin.s(descriptor2) || !e_2.f(value.reactions, v_2.a)) {
                plugin.z(descriptor2, 6, $childSerializers[6], value.reactions);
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
            KSerializer[] $childSerializers = BackupBlob.$childSerializers;
            // One serializer per element, in descriptor order. Reordering this array or the
            // descriptor alone would pair values with the wrong element.
            return new KSerializer[]{f0_2.a, eh.m0_2.a, i1_2.a, $childSerializers[3], $childSerializers[4], $childSerializers[5], $childSerializers[6]};
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The names and the order of the j calls set the wire format, and element i here is
            // index i everywhere else. Serial names differ from field names (schema_v vs
            // schemaVersion), so renaming either side stops existing backups from decoding. The
            // true flag marks the two optional lists.
            PluginGeneratedSerialDescriptor it = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.backup.BackupBlob", serializer, 7);
            it.j("schema_v", false);
            it.j("exported_at", false);
            it.j("exporter_addr", false);
            it.j("messages", false);
            it.j("users", false);
            it.j("chat_meta", true);
            it.j("reactions", true);
            descriptor = it;
        }

        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (BackupBlob) value);
        }

        @Override
        public BackupBlob deserialize(Decoder decoder) {
            int schemaV;
            String exporterAddr;
            long exportedAt;
            int seenFields;
            List messages;
            List users;
            List chatMeta;
            List reactions;
            e_2.k(decoder, "decoder");
            final SerialDescriptor descriptor2 = getDescriptor();
            a_2 input = decoder.c(descriptor2);
            KSerializer[] $childSerializers = BackupBlob.$childSerializers;
            input.z();
            int seen = 0;
            String exporterAddr2 = null;
            List messages2 = null;
            List users2 = null;
            List chatMeta2 = null;
            long exportedAt2 = 0;
            List reactions2 = null;
            int schemaV2 = 0;
            boolean loop = true;
            while (loop) {
                // -1 ends the object, and any index outside 0 to 6 throws k_2. Keys may arrive in
                // any order.
                int index = input.y(descriptor2);
                switch (index) {
                    case -1:
                        loop = false;
                        break;
                    case 0:
                        schemaV2 = input.m(descriptor2, 0);
                        // Bit i records that element i was read, so a blob with every key gives
                        // seen = 127.
                        seen |= 1;
                        break;
                    case 1:
                        exportedAt2 = input.g(descriptor2, 1);
                        seen |= 2;
                        break;
                    case 2:
                        exporterAddr2 = input.w(descriptor2, 2);
                        seen |= 4;
                        break;
                    case 3:
                        messages2 = (List) input.u(descriptor2, 3, $childSerializers[3], messages2);
                        seen |= 8;
                        break;
                    case 4:
                        users2 = (List) input.u(descriptor2, 4, $childSerializers[4], users2);
                        seen |= 16;
                        break;
                    case 5:
                        chatMeta2 = (List) input.u(descriptor2, 5, $childSerializers[5], chatMeta2);
                        seen |= 32;
                        break;
                    case 6:
                        reactions2 = (List) input.u(descriptor2, 6, $childSerializers[6], reactions2);
                        seen |= 64;
                        break;
                    default:
                        throw new k_2(index);
                }
            }
            reactions = reactions2;
            chatMeta = chatMeta2;
            users = users2;
            messages = messages2;
            exportedAt = exportedAt2;
            schemaV = schemaV2;
            seenFields = seen;
            exporterAddr = exporterAddr2;
            input.a(descriptor2);
            // seen, not the values, records which fields were present, because primitives left at
            // 0 look the same as decoded zeros.
            return new BackupBlob(seenFields, schemaV, exportedAt, exporterAddr, messages, users, chatMeta, reactions);
        }
    }

    public BackupBlob(int schemaVersion, long exportedAt, String exporterAddr, List<DtoMessage> messages, List<DtoUser> users, List<DtoChatMeta> chatMeta, ArrayList<DtoReaction> reactions) {
        e_2.k(exporterAddr, "exporterAddr");
        e_2.k(messages, "messages");
        e_2.k(users, "users");
        e_2.k(chatMeta, "chatMeta");
        this.schemaVersion = schemaVersion;
        this.exportedAt = exportedAt;
        this.exporterAddr = exporterAddr;
        this.messages = messages;
        this.users = users;
        this.chatMeta = chatMeta;
        this.reactions = reactions;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BackupBlob)) {
            return false;
        }
        if (this.schemaVersion != ((BackupBlob) other).schemaVersion) {
            return false;
        }
        if (this.exportedAt != ((BackupBlob) other).exportedAt) {
            return false;
        }
        if (!e_2.f(this.exporterAddr, ((BackupBlob) other).exporterAddr)) {
            return false;
        }
        if (!e_2.f(this.messages, ((BackupBlob) other).messages)) {
            return false;
        }
        if (!e_2.f(this.users, ((BackupBlob) other).users)) {
            return false;
        }
        if (!e_2.f(this.chatMeta, ((BackupBlob) other).chatMeta)) {
            return false;
        }
        return e_2.f(this.reactions, ((BackupBlob) other).reactions);
    }

    public final int hashCode() {
        int result = Integer.hashCode(this.schemaVersion);
        // Combines the same seven fields that equals compares, using the usual multiplier of 31,
        // so equal blobs hash equally.
        return (((((((((((result * 31) + Long.hashCode(this.exportedAt)) * 31) + this.exporterAddr.hashCode()) * 31) + this.messages.hashCode()) * 31) + this.users.hashCode()) * 31) + this.chatMeta.hashCode()) * 31) + this.reactions.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("BackupBlob(schemaV=").append(this.schemaVersion).append(", exportedAt=").append(this.exportedAt).append(", exporterAddr=").append(this.exporterAddr).append(", messages=").append(this.messages).append(", users=").append(this.users).append(", chatMeta=").append(this.chatMeta).append(", reactions=");
        return sb.append(this.reactions).append(')').toString();
    }

    // Used by the deserializer; seenFields flags which properties were present in the input.
    public BackupBlob(int seenFields, int schemaVersion, long exportedAt, String exporterAddr, List messages, List users, List chatMeta, List reactions) {
        // 31 covers bits 0 to 4, the five required elements. For example, seen = 23 lacks bit 8
        // (messages), so 23 & 31 != 31 and construction never completes: if m0_2.r returns, throw
        // null still throws NullPointerException.
        if (31 != (seenFields & 31)) {
            m0_2.r(seenFields, 31, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.schemaVersion = schemaVersion;
        this.exportedAt = exportedAt;
        this.exporterAddr = exporterAddr;
        this.messages = messages;
        this.users = users;
        // An absent list gets v_2.a, the same value serialize compares against before skipping the
        // element, so a skipped empty list decodes back equal.
        if ((seenFields & 32) == 0) {
            this.chatMeta = v_2.a;
        } else {
            this.chatMeta = chatMeta;
        }
        if ((seenFields & 64) == 0) {
            this.reactions = v_2.a;
        } else {
            this.reactions = reactions;
        }
    }
}
