/*
 * Backup form of a chat message. fromEntity copies a MessageEntity's twelve message fields into an
 * immutable DtoMessage, DtoMessageSerializer writes and reads it through kotlinx.serialization,
 * and toEntity rebuilds a MessageEntity from it. Element indices 0–11 match the field order, the
 * childSerializers array and the bit positions of the seen1 mask that deserialize passes to the
 * bitmask constructor. The first seven elements are required. The last five may be absent and then
 * take their default of false or null, which lets serialize skip them when they already hold that
 * default.
 */
package com.bratenor.messenger.backup;

import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import com.bratenor.messenger.data.entities.MessageEntity;

import app.ui3.HashCombiner;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;


import app.util3.CommonUtils;

import org.bouncycastle.pqc.crypto.lms.a_2;

import uf.c_2;

@Serializable
public final class DtoMessage {
    /**
     * Holds fromEntity and serializer; the static DtoMessage.fromEntity forwards to this
     * instance's class.
     */
    public static final Companion Companion = new Companion();

    /**
     * Written and read under the serial name "id", not messageId, as the descriptor and toString
     * show.
     */
    public final String messageId;
    public final String senderId;
    public final String recipientId;
    public final String ephemeralKey;
    public final String ciphertext;
    public final String nonce;
    public final long timestamp;
    public final boolean delivered;
    /**
     * Nullable; it is also null when the readAt element is missing from the input.
     */
    public final Long readAt;
    /**
     * Optional in the serialized form: it is left out when null unless the format asks for
     * defaults, and it decodes back to null when absent.
     */
    public final String plaintext;
    public final boolean isOutgoing;
    public final String replyToId;

    /**
     * Direct constructor. The six string fields are checked non-null here, while readAt, plaintext
     * and replyToId may be null. No value or range check is done on timestamp.
     */
    public DtoMessage(String id, String senderId, String recipientId, String ephemeralKey, String ciphertext, String nonce, long timestamp, boolean delivered, Long readAt, String plaintext, boolean isOutgoing, String replyToId) {
        CommonUtils.checkParameterNotNull(id, "id");
        CommonUtils.checkParameterNotNull(senderId, "senderId");
        CommonUtils.checkParameterNotNull(recipientId, "recipientId");
        CommonUtils.checkParameterNotNull(ephemeralKey, "ephemeralKey");
        CommonUtils.checkParameterNotNull(ciphertext, "ciphertext");
        CommonUtils.checkParameterNotNull(nonce, "nonce");
        this.messageId = id;
        this.senderId = senderId;
        this.recipientId = recipientId;
        this.ephemeralKey = ephemeralKey;
        this.ciphertext = ciphertext;
        this.nonce = nonce;
        this.timestamp = timestamp;
        this.delivered = delivered;
        this.readAt = readAt;
        this.plaintext = plaintext;
        this.isOutgoing = isOutgoing;
        this.replyToId = replyToId;
    }

    // Used by the serializer: each bit of seen1 marks a property that was present in the input.
    public DtoMessage(int seen1, String messageId, String senderId, String recipientId, String ephemeralKey, String ciphertext, String nonce, long timestamp, boolean delivered, Long readAt, String plaintext, boolean isOutgoing, String replyToId) {
        // 127 covers bits 0–6, the seven required elements id through timestamp. If any of those
        // bits is clear, the missing-field exception reports what is absent; for example seen1 =
        // 63 means timestamp was never read.
        if (127 != (seen1 & 127)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 127, DtoMessageSerializer.INSTANCE.getDescriptor());
            // Keeps control from falling through with the final fields unassigned, since the call
            // above throws.
            throw null;
        }
        this.messageId = messageId;
        this.senderId = senderId;
        this.recipientId = recipientId;
        this.ephemeralKey = ephemeralKey;
        this.ciphertext = ciphertext;
        this.nonce = nonce;
        this.timestamp = timestamp;
        // Bits 7–11 mark the optional elements, and a clear bit gives the same default that
        // serialize skips on write. Example: seen1 = 383 (127 + 256) takes readAt from the input
        // and leaves delivered false, plaintext null, isOutgoing false and replyToId null.
        if ((seen1 & 128) == 0) {
            this.delivered = false;
        } else {
            this.delivered = delivered;
        }
        if ((seen1 & 256) == 0) {
            this.readAt = null;
        } else {
            this.readAt = readAt;
        }
        if ((seen1 & 512) == 0) {
            this.plaintext = null;
        } else {
            this.plaintext = plaintext;
        }
        if ((seen1 & 1024) == 0) {
            this.isOutgoing = false;
        } else {
            this.isOutgoing = isOutgoing;
        }
        if ((seen1 & 2048) == 0) {
            this.replyToId = null;
        } else {
            this.replyToId = replyToId;
        }
    }

    @c_2
    public static final class DtoMessageSerializer implements GeneratedSerializer {
        public static final int STABLE = 0;

        private static final PluginGeneratedSerialDescriptor descriptor;
        /**
         * Must be assigned before the static block below, which passes INSTANCE to the descriptor;
         * textual order guarantees this.
         */
        public static final DtoMessageSerializer INSTANCE = new DtoMessageSerializer();

        static {
            // Twelve elements, added in index order. The boolean marks the elements that may be
            // missing on input, which matches the required mask 127 (indices 0–6) in the bitmask
            // constructor.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.backup.DtoMessage", INSTANCE, 12);
            desc.addElement("id", false);
            desc.addElement("senderId", false);
            desc.addElement("recipientId", false);
            desc.addElement("ephemeralKey", false);
            desc.addElement("ciphertext", false);
            desc.addElement("nonce", false);
            desc.addElement("timestamp", false);
            desc.addElement("delivered", true);
            desc.addElement("readAt", true);
            desc.addElement("plaintext", true);
            desc.addElement("isOutgoing", true);
            desc.addElement("replyToId", true);
            descriptor = desc;
        }

        private DtoMessageSerializer() {
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public kotlinx.serialization.KSerializer[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }

        @Override
        public kotlinx.serialization.KSerializer[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            LongSerializer longSerializer = LongSerializer.INSTANCE;
            BooleanSerializer boolSerializer = BooleanSerializer.INSTANCE;
            // Order must match the element indices, with nullable wrappers only at 8, 9 and 11,
            // the fields that may hold null.
            return new kotlinx.serialization.KSerializer[]{stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, stringSerializer, longSerializer, boolSerializer, BuiltinSerializersKt.getNullable(longSerializer), BuiltinSerializersKt.getNullable(stringSerializer), boolSerializer, BuiltinSerializersKt.getNullable(stringSerializer)};
        }

        @Override
        public DtoMessage deserialize(kotlinx.serialization.encoding.Decoder decoder) {
            CommonUtils.checkParameterNotNull(decoder, "decoder");
            SerialDescriptor d = getDescriptor();
            CompositeDecoder c = decoder.beginStructure(d);
            c.decodeSequentially();
            boolean shouldDiscardOnRestore = true;
            long timestamp = 0;
            String id = null;
            String senderId = null;
            String recipientId = null;
            String ephemeralKey = null;
            String ciphertext = null;
            String nonce = null;
            Long readAt = null;
            String plaintext = null;
            String replyToId = null;
            // Presence mask: decoding index i sets bit 2^i, so index 8 adds 256. The bitmask
            // constructor uses it to apply defaults and check the required fields.
            int number = 0;
            boolean isOutgoing = false;
            boolean delivered = false;
            // Runs until decodeElementIndex returns -1 at the end of the structure. Elements may
            // arrive in any order, and a repeated index overwrites the earlier value.
            while (shouldDiscardOnRestore) {
                int index = c.decodeElementIndex(d);
                switch (index) {
                    case -1:
                        shouldDiscardOnRestore = false;
                        break;
                    case 0:
                        id = c.decodeStringElement(d, 0);
                        number |= 1;
                        break;
                    case 1:
                        senderId = c.decodeStringElement(d, 1);
                        number |= 2;
                        break;
                    case 2:
                        recipientId = c.decodeStringElement(d, 2);
                        number |= 4;
                        break;
                    case 3:
                        ephemeralKey = c.decodeStringElement(d, 3);
                        number |= 8;
                        break;
                    case 4:
                        ciphertext = c.decodeStringElement(d, 4);
                        number |= 16;
                        break;
                    case 5:
                        nonce = c.decodeStringElement(d, 5);
                        number |= 32;
                        break;
                    case 6:
                        timestamp = c.decodeLongElement(d, 6);
                        number |= 64;
                        break;
                    case 7:
                        delivered = c.decodeBooleanElement(d, 7);
                        number |= 128;
                        break;
                    case 8:
                        // The value held so far is passed as the previous value to the nullable
                        // decode.
                        readAt = (Long) c.decodeNullableSerializableElement(d, 8, LongSerializer.INSTANCE, readAt);
                        number |= 256;
                        break;
                    case 9:
                        plaintext = (String) c.decodeNullableSerializableElement(d, 9, StringSerializer.INSTANCE, plaintext);
                        number |= 512;
                        break;
                    case 10:
                        isOutgoing = c.decodeBooleanElement(d, 10);
                        number |= 1024;
                        break;
                    case 11:
                        replyToId = (String) c.decodeNullableSerializableElement(d, 11, StringSerializer.INSTANCE, replyToId);
                        number |= 2048;
                        break;
                    default:
                        // Any index outside 0–11 is rejected rather than skipped.
                        throw new UnknownFieldException(index);
                }
            }
            c.endStructure(d);
            // The required-field check runs in this constructor, so a missing element fails only
            // after the whole structure has been read.
            return new DtoMessage(number, id, senderId, recipientId, ephemeralKey, ciphertext, nonce, timestamp, delivered, readAt, plaintext, isOutgoing, replyToId);
        }

        public void serialize(kotlinx.serialization.encoding.Encoder encoder, DtoMessage value) {
            CommonUtils.checkParameterNotNull(encoder, "encoder");
            CommonUtils.checkParameterNotNull(value, "value");
            SerialDescriptor d = getDescriptor();
            CompositeEncoder c = encoder.beginStructure(d);
            CompositeEncoder writer = c;
            // Required elements 0–6 are written every time.
            writer.encodeStringElement(d, 0, value.messageId);
            writer.encodeStringElement(d, 1, value.senderId);
            writer.encodeStringElement(d, 2, value.recipientId);
            writer.encodeStringElement(d, 3, value.ephemeralKey);
            writer.encodeStringElement(d, 4, value.ciphertext);
            writer.encodeStringElement(d, 5, value.nonce);
            writer.encodeLongElement(d, 6, value.timestamp);
            // Optional elements are written only when the format asks for defaults or the value
            // differs from its default (true or non-null). Otherwise they are omitted and decode
            // back to the same default.
            if (writer.shouldEncodeElementDefault(d, 7) || value.delivered) {
                writer.encodeBooleanElement(d, 7, value.delivered);
            }
            if (writer.shouldEncodeElementDefault(d, 8) || value.readAt != null) {
                writer.encodeNullableSerializableElement(d, 8, LongSerializer.INSTANCE, value.readAt);
            }
            if (writer.shouldEncodeElementDefault(d, 9) || value.plaintext != null) {
                writer.encodeNullableSerializableElement(d, 9, StringSerializer.INSTANCE, value.plaintext);
            }
            if (writer.shouldEncodeElementDefault(d, 10) || value.isOutgoing) {
                writer.encodeBooleanElement(d, 10, value.isOutgoing);
            }
            if (writer.shouldEncodeElementDefault(d, 11) || value.replyToId != null) {
                writer.encodeNullableSerializableElement(d, 11, StringSerializer.INSTANCE, value.replyToId);
            }
            c.endStructure(d);
        }

        @Override
        public void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
            serialize(encoder, (DtoMessage) value);
        }
    }

    /** What Kotlin callers name as DtoMessage.fromEntity(e). */
    public static DtoMessage fromEntity(MessageEntity e) {
        return Companion.fromEntity(e);
    }

    public static final class Companion {
        /**
         * Passes every MessageEntity getter this DTO carries; the DtoMessage constructor then
         * rejects null in any of the six required string fields.
         */
        public static DtoMessage fromEntity(MessageEntity e) {
            CommonUtils.checkParameterNotNull(e, "e");
            return new DtoMessage(e.getId(), e.getSenderId(), e.getRecipientId(), e.getEphemeralKey(), e.getCiphertext(), e.getNonce(), e.getTimestamp(), e.getDelivered(), e.getReadAt(), e.getPlaintext(), e.isOutgoing(), e.getReplyToId());
        }

        public final kotlinx.serialization.KSerializer serializer() {
            return DtoMessageSerializer.INSTANCE;
        }
    }

    public final MessageEntity toEntity() {
        // Only the twelve carried fields come from this DTO. Every remaining MessageEntity
        // constructor argument is a fixed null or false, so nothing the entity held beyond these
        // fields is restored.
        return new MessageEntity(this.messageId, this.senderId, this.recipientId, this.ephemeralKey, this.ciphertext, this.nonce, this.timestamp, this.delivered, this.readAt, this.plaintext, this.isOutgoing, this.replyToId, null, null, null, false, null, null, null, null, null, false, false, null, null, null, null, null);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DtoMessage)) {
            return false;
        }
        // Compares all twelve fields in declaration order and returns at the first difference.
        // Primitives use !=, and the other fields use equalsNullable.
        if (!CommonUtils.equalsNullable(this.messageId, ((DtoMessage) obj).messageId)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.senderId, ((DtoMessage) obj).senderId)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.recipientId, ((DtoMessage) obj).recipientId)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.ephemeralKey, ((DtoMessage) obj).ephemeralKey)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.ciphertext, ((DtoMessage) obj).ciphertext)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.nonce, ((DtoMessage) obj).nonce)) {
            return false;
        }
        if (this.timestamp != ((DtoMessage) obj).timestamp) {
            return false;
        }
        if (this.delivered != ((DtoMessage) obj).delivered) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.readAt, ((DtoMessage) obj).readAt)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.plaintext, ((DtoMessage) obj).plaintext)) {
            return false;
        }
        if (this.isOutgoing != ((DtoMessage) obj).isOutgoing) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.replyToId, ((DtoMessage) obj).replyToId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses all twelve fields, as equals does, so equal messages get equal hashes. It starts
        // from messageId.hashCode() * 31 and folds in senderId, recipientId, ephemeralKey and
        // ciphertext.
        int hashCodeA = a_2.a(this.ciphertext, a_2.a(this.ephemeralKey, a_2.a(this.recipientId, a_2.a(this.senderId, this.messageId.hashCode() * 31, 31), 31), 31), 31);
        int hashCodeA2 = a_2.a(this.nonce, hashCodeA, 31);
        int iE = HashCombiner.combineBoolean(this.delivered, HashCombiner.combineLong(this.timestamp, hashCodeA2, 31), 31);
        Long l = this.readAt;
        // The nullable fields readAt, plaintext and replyToId each add 0 when null.
        int hashCode = (iE + (l == null ? 0 : l.hashCode())) * 31;
        String str = this.plaintext;
        int iE2 = HashCombiner.combineBoolean(this.isOutgoing, (hashCode + (str == null ? 0 : str.hashCode())) * 31, 31);
        String str2 = this.replyToId;
        return iE2 + (str2 != null ? str2.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Labels messageId with its serial name "id". Every field, including plaintext and
        // ciphertext, appears in full.
        return "DtoMessage(id=" + this.messageId + ", senderId=" + this.senderId + ", recipientId=" + this.recipientId + ", ephemeralKey=" + this.ephemeralKey + ", ciphertext=" + this.ciphertext + ", nonce=" + this.nonce + ", timestamp=" + this.timestamp + ", delivered=" + this.delivered + ", readAt=" + this.readAt + ", plaintext=" + this.plaintext + ", isOutgoing=" + this.isOutgoing + ", replyToId=" + this.replyToId + ')';
    }
}
