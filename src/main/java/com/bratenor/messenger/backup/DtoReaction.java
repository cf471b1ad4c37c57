/*
 * Backup form of a reaction: a message id, a sender address, an emoji and a reactedAt long, all
 * four required. DtoReactionSerializer writes the four elements in index order and reads them back
 * in any order. While reading, it collects a presence mask, which the bitmask constructor checks
 * before it assigns the fields. Equality and hashing cover all four fields.
 */
package com.bratenor.messenger.backup;

import kotlinx.serialization.internal.PluginExceptionsKt;

import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;

import app.ui3.HashCombiner;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;


import app.util3.CommonUtils;

import org.bouncycastle.pqc.crypto.lms.a_2;

import uf.c_2;

@Serializable
public final class DtoReaction {
    public static final Companion Companion = new Companion();

    public final String messageId;
    public final String fromAddr;
    public final String emoji;
    public final long reactedAt;

    /**
     * Only the three strings are checked non-null; reactedAt gets no range check.
     */
    public DtoReaction(String messageId, String fromAddr, String emoji, long reactedAt) {
        CommonUtils.checkParameterNotNull(messageId, "messageId");
        CommonUtils.checkParameterNotNull(fromAddr, "fromAddr");
        CommonUtils.checkParameterNotNull(emoji, "emoji");
        this.messageId = messageId;
        this.fromAddr = fromAddr;
        this.emoji = emoji;
        this.reactedAt = reactedAt;
    }

    // Used by the serializer: each bit of seen1 marks a property that was present in the input.
    public DtoReaction(int seen1, String messageId, String fromAddr, String emoji, long reactedAt) {
        // 15 covers bits 0–3, one for each element. For example, flags = 7 (reactedAt never read)
        // throws the missing-field exception instead of building a reaction with reactedAt 0.
        if (15 != (seen1 & 15)) {
            PluginExceptionsKt.throwMissingFieldException(seen1, 15, DtoReactionSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.messageId = messageId;
        this.fromAddr = fromAddr;
        this.emoji = emoji;
        this.reactedAt = reactedAt;
    }

    @c_2
    public static final class DtoReactionSerializer implements GeneratedSerializer {
        public static final int STABLE = 0;

        private static final PluginGeneratedSerialDescriptor descriptor;
        /**
         * Assigned before the static block that passes it to the descriptor, so the descriptor
         * never sees a null serializer.
         */
        public static final DtoReactionSerializer INSTANCE = new DtoReactionSerializer();

        static {
            // Four elements, none optional, so every bit of the required mask 15 must be set.
            PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.backup.DtoReaction", INSTANCE, 4);
            desc.addElement("messageId", false);
            desc.addElement("fromAddr", false);
            desc.addElement("emoji", false);
            desc.addElement("reactedAt", false);
            descriptor = desc;
        }

        private DtoReactionSerializer() {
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
            return new kotlinx.serialization.KSerializer[]{stringSerializer, stringSerializer, stringSerializer, LongSerializer.INSTANCE};
        }

        @Override
        public DtoReaction deserialize(kotlinx.serialization.encoding.Decoder decoder) {
            CommonUtils.checkParameterNotNull(decoder, "decoder");
            SerialDescriptor d = getDescriptor();
            CompositeDecoder c = decoder.beginStructure(d);
            c.decodeSequentially();
            // Loop flag, cleared when decodeElementIndex returns -1 at the end of the structure.
            boolean shouldDiscard = true;
            long number = 0;
            String str = null;
            String str2 = null;
            String str3 = null;
            // Bit i is set when index i is read. A duplicate element overwrites the earlier value
            // and leaves the mask unchanged.
            int flags = 0;
            while (shouldDiscard) {
                int index = c.decodeElementIndex(d);
                if (index != -1) {
                    if (index == 0) {
                        str = c.decodeStringElement(d, 0);
                        flags |= 1;
                    } else if (index == 1) {
                        str2 = c.decodeStringElement(d, 1);
                        flags |= 2;
                    } else if (index == 2) {
                        str3 = c.decodeStringElement(d, 2);
                        flags |= 4;
                    } else {
                        if (index != 3) {
                            // Any index beyond 3 is rejected, so input with extra elements fails
                            // here.
                            throw new UnknownFieldException(index);
                        }
                        number = c.decodeLongElement(d, 3);
                        flags |= 8;
                    }
                } else {
                    shouldDiscard = false;
                }
            }
            c.endStructure(d);
            return new DtoReaction(flags, str, str2, str3, number);
        }

        public void serialize(kotlinx.serialization.encoding.Encoder encoder, DtoReaction value) {
            CommonUtils.checkParameterNotNull(encoder, "encoder");
            CommonUtils.checkParameterNotNull(value, "value");
            SerialDescriptor d = getDescriptor();
            CompositeEncoder c = encoder.beginStructure(d);
            CompositeEncoder writer = c;
            // There are no defaults to skip, so all four elements are written every time.
            writer.encodeStringElement(d, 0, value.messageId);
            writer.encodeStringElement(d, 1, value.fromAddr);
            writer.encodeStringElement(d, 2, value.emoji);
            writer.encodeLongElement(d, 3, value.reactedAt);
            c.endStructure(d);
        }

        @Override
        public void serialize(kotlinx.serialization.encoding.Encoder encoder, Object value) {
            serialize(encoder, (DtoReaction) value);
        }
    }

    public static final class Companion {
        public final kotlinx.serialization.KSerializer serializer() {
            return DtoReactionSerializer.INSTANCE;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DtoReaction)) {
            return false;
        }
        // Compares the fields in declaration order and stops at the first mismatch, with strings
        // through equalsNullable and reactedAt through !=.
        if (!CommonUtils.equalsNullable(this.messageId, ((DtoReaction) obj).messageId)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.fromAddr, ((DtoReaction) obj).fromAddr)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.emoji, ((DtoReaction) obj).emoji)) {
            return false;
        }
        if (this.reactedAt != ((DtoReaction) obj).reactedAt) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the three strings, starting from messageId.hashCode() * 31. The boxed reactedAt
        // hash is added last, so reactions that are equal under equals get equal hashes.
        int hashCodeA = a_2.a(this.emoji, a_2.a(this.fromAddr, this.messageId.hashCode() * 31, 31), 31);
        Long lValueOf = Long.valueOf(this.reactedAt);
        return lValueOf.hashCode() + hashCodeA;
    }

    @Override
    public final String toString() {
        // The builder stops after "reactedAt=", and the long value and closing ')' are passed to
        // finishToString with it.
        return HashCombiner.finishToString(new StringBuilder("DtoReaction(messageId=").append(this.messageId).append(", fromAddr=").append(this.fromAddr).append(", emoji=").append(this.emoji).append(", reactedAt="), this.reactedAt, ')');
    }
}
