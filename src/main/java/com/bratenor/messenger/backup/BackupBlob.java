/*
 * Holds one exported backup, made of a schema version, an export time, exporterAddr and four lists
 * of records, and converts it to and from kotlinx.serialization formats. Encoding goes through
 * $serializer.serialize, which writes elements by index using the descriptor built in the static
 * block and the list serializers in $childSerializers. Decoding reads indices in any order and
 * records each element it sees as a bit. It then hands that mask to the flag constructor, which
 * throws when a required element is missing and fills absent optional lists with empty lists.
 */
package com.bratenor.messenger.backup;

import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlin.collections.CollectionsKt;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;

import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

import kotlinx.serialization.internal.PluginExceptionsKt;

import uf.c_2;


import kotlin.jvm.internal.Intrinsics;

@Serializable
public final class BackupBlob {
    /**
     * Required on decode, like the next four fields, and stored under the key schema_v rather than
     * this name.
     */
    public final int schemaVersion;
    public final long exportedAt;
    public final String exporterAddr;
    public final List<DtoMessage> messages;
    public final List<DtoUser> users;
    /**
     * chatMeta and reactions are optional on the wire and become empty lists when absent from the
     * input.
     */
    public final List<DtoChatMeta> chatMeta;
    public final List<DtoReaction> reactions;
    public static final Companion Companion = new Companion();
    /**
     * Indexed like the descriptor elements. Slots 0 to 2 are null because the int, long and string
     * are written with dedicated encode calls, while slots 3 to 6 wrap each DTO serializer in an
     * ArrayListSerializer. Moving a slot without matching the descriptor, serialize and
     * deserialize would decode lists into the wrong fields.
     */
    public static final KSerializer[] $childSerializers = {null, null, null, new ArrayListSerializer(DtoMessage.DtoMessageSerializer.INSTANCE), new ArrayListSerializer(DtoUser.$serializer.INSTANCE), new ArrayListSerializer(DtoChatMeta.$serializer.INSTANCE), new ArrayListSerializer(DtoReaction.DtoReactionSerializer.INSTANCE)};

    /**
     * Gives Kotlin-style access to the same single $serializer instance as the static serializer()
     * below.
     */
    public static final class Companion {
        public final KSerializer serializer() {
            return $serializer.INSTANCE;
        }
    }

    /** What Kotlin callers name as BackupBlob.serializer(). */
    public static KSerializer<BackupBlob> serializer() {
        return $serializer.INSTANCE;
    }

    /**
     * Stateless singleton created in the static block; serialize, deserialize and childSerializers
     * all read the shared descriptor and $childSerializers.
     */
    @c_2
    public static final class $serializer implements GeneratedSerializer {
        public static final int $stable = 0;
        public static final $serializer INSTANCE;
        private static final PluginGeneratedSerialDescriptor descriptor;

        /**
         * Writes elements 0 to 4 unconditionally in index order, then the two optional lists, and
         * closes the structure; each index passed must match the addElement order.
         */
        public void serialize(Encoder encoder, BackupBlob value) {
            Intrinsics.checkNotNullParameter(encoder, "encoder");
            Intrinsics.checkNotNullParameter(value, "value");
            final SerialDescriptor descriptor2 = getDescriptor();
            CompositeEncoder output = encoder.beginStructure(descriptor2);
            CompositeEncoder structure = output;
            CompositeEncoder plugin = structure;
            // Indices 0 to 2 here correspond to schema_v, exported_at and exporter_addr in the
            // descriptor.
            plugin.encodeIntElement(descriptor2, 0, value.schemaVersion);
            plugin.encodeLongElement(descriptor2, 1, value.exportedAt);
            plugin.encodeStringElement(descriptor2, 2, value.exporterAddr);
            // Slots 3 and 4 are the message and user list serializers; deserialize reads the same
            // array, so both directions agree on element types.
            KSerializer[] $childSerializers = BackupBlob.$childSerializers;
            plugin.encodeSerializableElement(descriptor2, 3, $childSerializers[3], value.messages);
            plugin.encodeSerializableElement(descriptor2, 4, $childSerializers[4], value.users);
            // Empty lists are the defaults and are only written when the format asks for defaults.
            if (plugin.shouldEncodeElementDefault(descriptor2, 5) || !Intrinsics.areEqual(value.chatMeta, CollectionsKt.emptyList())) {
                plugin.encodeSerializableElement(descriptor2, 5, $childSerializers[5], value.chatMeta);
            }
            if (plugin.shouldEncodeElementDefault(descriptor2, 6) || !Intrinsics.areEqual(value.reactions, CollectionsKt.emptyList())) {
                plugin.encodeSerializableElement(descriptor2, 6, $childSerializers[6], value.reactions);
            }
            // Closes the composite encoder opened by beginStructure, after every element has been
            // written.
            output.endStructure(descriptor2);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        /**
         * BackupBlob has no type parameters, so the shared empty array is returned.
         */
        @Override
        public KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        private $serializer() {
        }

        /**
         * One serializer per element in descriptor order; the primitives use the built-in Int,
         * Long and String serializers because their $childSerializers slots are null.
         */
        @Override
        public KSerializer[] childSerializers() {
            KSerializer[] $childSerializers = BackupBlob.$childSerializers;
            return new KSerializer[]{IntSerializer.INSTANCE, LongSerializer.INSTANCE, StringSerializer.INSTANCE, $childSerializers[3], $childSerializers[4], $childSerializers[5], $childSerializers[6]};
        }

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // The names and the order of the addElement calls set the wire format, and element i here is
            // index i everywhere else. Serial names differ from field names (schema_v vs
            // schemaVersion), so renaming either side stops existing backups from decoding. The
            // true flag marks the two optional lists.
            PluginGeneratedSerialDescriptor it = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.backup.BackupBlob", serializer, 7);
            it.addElement("schema_v", false);
            it.addElement("exported_at", false);
            it.addElement("exporter_addr", false);
            it.addElement("messages", false);
            it.addElement("users", false);
            it.addElement("chat_meta", true);
            it.addElement("reactions", true);
            descriptor = it;
        }

        /**
         * Bridge for the untyped GeneratedSerializer interface; a value that is not a BackupBlob
         * fails with ClassCastException.
         */
        @Override
        public void serialize(Encoder encoder, Object value) {
            serialize(encoder, (BackupBlob) value);
        }

        /**
         * Collects each element into a local, marks bit 1 << i in seen for element i, and after
         * endStructure builds the result through the flag constructor.
         */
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
            Intrinsics.checkNotNullParameter(decoder, "decoder");
            final SerialDescriptor descriptor2 = getDescriptor();
            CompositeDecoder input = decoder.beginStructure(descriptor2);
            KSerializer[] $childSerializers = BackupBlob.$childSerializers;
            input.decodeSequentially();
            // Bit i set means element i appeared; for example messages at index 3 sets 8, so all
            // five required elements together give 31.
            int seen = 0;
            String exporterAddr2 = null;
            List messages2 = null;
            List users2 = null;
            List chatMeta2 = null;
            long exportedAt2 = 0;
            List reactions2 = null;
            // Zero and null are placeholders only; a required element that never arrives is caught
            // by the flag constructor, not by these values.
            int schemaV2 = 0;
            boolean loop = true;
            while (loop) {
                // -1 ends the object, and any index outside 0 to 6 throws UnknownFieldException. Keys may arrive in
                // any order.
                int index = input.decodeElementIndex(descriptor2);
                switch (index) {
                    case -1:
                        loop = false;
                        break;
                    case 0:
                        schemaV2 = input.decodeIntElement(descriptor2, 0);
                        seen |= 1;
                        break;
                    case 1:
                        exportedAt2 = input.decodeLongElement(descriptor2, 1);
                        seen |= 2;
                        break;
                    case 2:
                        exporterAddr2 = input.decodeStringElement(descriptor2, 2);
                        seen |= 4;
                        break;
                    case 3:
                        // The local holds the latest decoded list and is passed back as the
                        // previous value; a repeated key overwrites it with the new result.
                        messages2 = (List) input.decodeSerializableElement(descriptor2, 3, $childSerializers[3], messages2);
                        seen |= 8;
                        break;
                    case 4:
                        users2 = (List) input.decodeSerializableElement(descriptor2, 4, $childSerializers[4], users2);
                        seen |= 16;
                        break;
                    case 5:
                        chatMeta2 = (List) input.decodeSerializableElement(descriptor2, 5, $childSerializers[5], chatMeta2);
                        seen |= 32;
                        break;
                    case 6:
                        reactions2 = (List) input.decodeSerializableElement(descriptor2, 6, $childSerializers[6], reactions2);
                        seen |= 64;
                        break;
                    default:
                        throw new UnknownFieldException(index);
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
            // The structure is closed before construction, so a missing-field error is raised only
            // after the whole object has been consumed.
            input.endStructure(descriptor2);
            // Passing the seen mask first selects the flag constructor instead of the public
            // seven-argument one.
            return new BackupBlob(seenFields, schemaV, exportedAt, exporterAddr, messages, users, chatMeta, reactions);
        }
    }

    /**
     * Constructor for building a blob to encode; all seven values are stored as given, and the
     * lists are assigned, not copied.
     */
    public BackupBlob(int schemaVersion, long exportedAt, String exporterAddr, List<DtoMessage> messages, List<DtoUser> users, List<DtoChatMeta> chatMeta, List<DtoReaction> reactions) {
        Intrinsics.checkNotNullParameter(exporterAddr, "exporterAddr");
        Intrinsics.checkNotNullParameter(messages, "messages");
        Intrinsics.checkNotNullParameter(users, "users");
        Intrinsics.checkNotNullParameter(chatMeta, "chatMeta");
        this.schemaVersion = schemaVersion;
        this.exportedAt = exportedAt;
        this.exporterAddr = exporterAddr;
        this.messages = messages;
        this.users = users;
        this.chatMeta = chatMeta;
        this.reactions = reactions;
    }

    /**
     * Compares field by field; exporterAddr and the lists go through Intrinsics.areEqual, so the
     * lists compare element by element through their equals.
     */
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
        if (!Intrinsics.areEqual(this.exporterAddr, ((BackupBlob) other).exporterAddr)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.messages, ((BackupBlob) other).messages)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.users, ((BackupBlob) other).users)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.chatMeta, ((BackupBlob) other).chatMeta)) {
            return false;
        }
        return Intrinsics.areEqual(this.reactions, ((BackupBlob) other).reactions);
    }

    /**
     * A 31-multiplier chain over all seven fields in declaration order; for example, schemaVersion
     * 1 with every other hash 0 gives 1 * 31^6 = 887503681.
     */
    public final int hashCode() {
        int result = Integer.hashCode(this.schemaVersion);
        return (((((((((((result * 31) + Long.hashCode(this.exportedAt)) * 31) + this.exporterAddr.hashCode()) * 31) + this.messages.hashCode()) * 31) + this.users.hashCode()) * 31) + this.chatMeta.hashCode()) * 31) + this.reactions.hashCode();
    }

    /**
     * The label reads schemaV rather than schemaVersion, so log output shows the short name.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("BackupBlob(schemaV=").append(this.schemaVersion).append(", exportedAt=").append(this.exportedAt).append(", exporterAddr=").append(this.exporterAddr).append(", messages=").append(this.messages).append(", users=").append(this.users).append(", chatMeta=").append(this.chatMeta).append(", reactions=");
        return sb.append(this.reactions).append(')').toString();
    }

    // Used by the deserializer; seenFields flags which properties were present in the input.
    public BackupBlob(int seenFields, int schemaVersion, long exportedAt, String exporterAddr, List messages, List users, List chatMeta, List reactions) {
        // 31 covers bits 0 to 4, the five required elements. For example, seen = 23 lacks bit 8
        // (messages), so 23 & 31 != 31 and construction never completes: if throwMissingFieldException returns, throw
        // null still throws NullPointerException.
        if (31 != (seenFields & 31)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 31, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.schemaVersion = schemaVersion;
        this.exportedAt = exportedAt;
        this.exporterAddr = exporterAddr;
        this.messages = messages;
        this.users = users;
        // An absent list gets the empty list, the same value serialize compares against before skipping the
        // element, so a skipped empty list decodes back equal.
        if ((seenFields & 32) == 0) {
            this.chatMeta = CollectionsKt.emptyList();
        } else {
            this.chatMeta = chatMeta;
        }
        // Bit 64 is reactions at index 6, handled the same way as chatMeta.
        if ((seenFields & 64) == 0) {
            this.reactions = CollectionsKt.emptyList();
        } else {
            this.reactions = reactions;
        }
    }
}
