/*
 * Immutable backup record of one user's identity data: the user id, an optional username, the
 * identity public key, two signatures, a known key fingerprint, a user-verified flag and an
 * optional local nickname. It is converted to and from kotlinx.serialization formats. fromEntity
 * copies a UserEntity through the plain constructor. $serializer writes the eight elements by
 * descriptor index. On reading it accepts the elements in whatever order the decoder yields and
 * records each one seen as a bit in a mask. The mask constructor then rejects records that lack a
 * required element and fills in defaults for the optional ones.
 */
package com.bratenor.messenger.backup;

import kotlinx.serialization.builtins.BuiltinSerializersKt;

import com.bratenor.messenger.data.entities.UserEntity;

import app.util3.CommonUtils;

import kotlinx.serialization.internal.PluginExceptionsKt;

import app.ui3.HashCombiner;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;
import kotlinx.serialization.internal.StringSerializer;


import org.bouncycastle.pqc.crypto.lms.a_2;

import uf.c_2;

/**
 * User identity info for backup.
 */
@Serializable
public final class DtoUser {
    /**
     * Holds fromEntity and serializer(), and is reached from Java through the static field.
     */
    public static final Companion Companion = new Companion();

    public final String id;
    public final String username;
    public final String identityPublicKey;
    public final String bindingSig;
    public final String serverSignature;
    public final String knownKeyFingerprint;
    public final boolean keyVerifiedByUser;
    public final String localNickname;

    /**
     * Used only by $serializer.deserialize; bit i of seenMask is set when descriptor element i was
     * read. For example, a record carrying just the five required elements gives 1|4|8|16|32 = 61
     * and passes. One without identityPublicKey (bit 2, value 4) gives 57, and 57 & 61 = 57 ≠ 61,
     * so it throws.
     */
    public DtoUser(int seenMask, String id, String username, String identityPublicKey, String bindingSig, String serverSignature, String knownKeyFingerprint, boolean keyVerifiedByUser, String localNickname) {
        // Required fields: id, identityPublicKey, bindingSig, serverSignature, knownKeyFingerprint.
        if (61 != (seenMask & 61)) {
            // kotlinx's throwMissingFieldException always throws; the following throw only tells
            // the Java compiler that this branch ends.
            PluginExceptionsKt.throwMissingFieldException(seenMask, 61, $serializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.id = id;
        // An optional element that was absent gets its default here (null, false, null) whatever
        // value the argument holds, because the decoder passes null or false for unread elements.
        if ((seenMask & 2) == 0) {
            this.username = null;
        } else {
            this.username = username;
        }
        this.identityPublicKey = identityPublicKey;
        this.bindingSig = bindingSig;
        this.serverSignature = serverSignature;
        this.knownKeyFingerprint = knownKeyFingerprint;
        if ((seenMask & 64) == 0) {
            this.keyVerifiedByUser = false;
        } else {
            this.keyVerifiedByUser = keyVerifiedByUser;
        }
        if ((seenMask & 128) == 0) {
            this.localNickname = null;
        } else {
            this.localNickname = localNickname;
        }
    }

    /**
     * Used for direct construction, such as by fromEntity; it performs no required-field check and
     * stores the values as given.
     */
    public DtoUser(String id, String username, String identityPublicKey, String bindingSig, String serverSignature, String knownKeyFingerprint, boolean keyVerifiedByUser, String localNickname) {
        this.id = id;
        this.username = username;
        this.identityPublicKey = identityPublicKey;
        this.bindingSig = bindingSig;
        this.serverSignature = serverSignature;
        this.knownKeyFingerprint = knownKeyFingerprint;
        this.keyVerifiedByUser = keyVerifiedByUser;
        this.localNickname = localNickname;
    }

    /**
     * Two records are equal only when all eight fields match, with string fields compared through
     * a null-tolerant helper.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DtoUser)) {
            return false;
        }
        DtoUser dtoUser = (DtoUser) other;
        if (!CommonUtils.equalsNullable(this.id, dtoUser.id)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.username, dtoUser.username)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.identityPublicKey, dtoUser.identityPublicKey)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.bindingSig, dtoUser.bindingSig)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.serverSignature, dtoUser.serverSignature)) {
            return false;
        }
        if (!CommonUtils.equalsNullable(this.knownKeyFingerprint, dtoUser.knownKeyFingerprint)) {
            return false;
        }
        if (this.keyVerifiedByUser != dtoUser.keyVerifiedByUser) {
            return false;
        }
        return CommonUtils.equalsNullable(this.localNickname, dtoUser.localNickname);
    }

    /**
     * Folds the fields in declaration order with multiplier 31, so it agrees with equals. id is
     * dereferenced directly and must be non-null, as the descriptor requires.
     */
    @Override
    public final int hashCode() {
        int result = this.id.hashCode() * 31;
        String username = this.username;
        int withUsername = (result + (username == null ? 0 : username.hashCode())) * 31;
        int withIdentityKey = a_2.a(this.identityPublicKey, withUsername, 31);
        int withBindingSig = a_2.a(this.bindingSig, withIdentityKey, 31);
        int withServerSignature = a_2.a(this.serverSignature, withBindingSig, 31);
        int withFingerprint = a_2.a(this.knownKeyFingerprint, withServerSignature, 31);
        int withVerified = HashCombiner.combineBoolean(this.keyVerifiedByUser, withFingerprint, 31);
        String localNickname = this.localNickname;
        // The last field is added without a further multiply by 31, which ends the chain.
        return withVerified + (localNickname != null ? localNickname.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Prints every field, including keys and signatures, in the form DtoUser(id=…, username=…,
        // …).
        StringBuilder sb = new StringBuilder("DtoUser(id=");
        sb.append(this.id);
        sb.append(", username=");
        sb.append(this.username);
        sb.append(", identityPublicKey=");
        sb.append(this.identityPublicKey);
        sb.append(", bindingSig=");
        sb.append(this.bindingSig);
        sb.append(", serverSignature=");
        sb.append(this.serverSignature);
        sb.append(", knownKeyFingerprint=");
        sb.append(this.knownKeyFingerprint);
        sb.append(", keyVerifiedByUser=");
        sb.append(this.keyVerifiedByUser);
        sb.append(", localNickname=");
        return a_2.f(sb, this.localNickname, ')');
    }

    @c_2
    public static final class $serializer implements GeneratedSerializer<DtoUser> {
        public static final int $stable = 0;

        public static final $serializer INSTANCE;

        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            $serializer serializer = new $serializer();
            INSTANCE = serializer;
            // Element order fixes the indices and mask bits used elsewhere in this class, so
            // reordering elements would break the 61 required mask and the decoding switch. The
            // true flags mark username, keyVerifiedByUser and localNickname as optional, and these
            // match the bits 2, 64 and 128 that get defaults.
            PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("com.bratenor.messenger.backup.DtoUser", serializer, 8);
            serialDescriptor.addElement("id", false);
            serialDescriptor.addElement("username", true);
            serialDescriptor.addElement("identityPublicKey", false);
            serialDescriptor.addElement("bindingSig", false);
            serialDescriptor.addElement("serverSignature", false);
            serialDescriptor.addElement("knownKeyFingerprint", false);
            serialDescriptor.addElement("keyVerifiedByUser", true);
            serialDescriptor.addElement("localNickname", true);
            descriptor = serialDescriptor;
        }

        private $serializer() {
        }

        @Override
        public KSerializer<?>[] childSerializers() {
            StringSerializer stringSerializer = StringSerializer.INSTANCE;
            return new KSerializer[]{stringSerializer, BuiltinSerializersKt.getNullable(stringSerializer), stringSerializer, stringSerializer, stringSerializer, stringSerializer, BooleanSerializer.INSTANCE, BuiltinSerializersKt.getNullable(stringSerializer)};
        }

        @Override
        public DtoUser deserialize(Decoder decoder) {
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeDecoder compositeDecoder = decoder.beginStructure(serialDescriptor);
            compositeDecoder.decodeSequentially();
            // Bit i is set once element i has been read.
            int seenMask = 0;
            boolean keyVerifiedByUser = false;
            String id = null;
            String username = null;
            String identityPublicKey = null;
            String bindingSig = null;
            String serverSignature = null;
            String knownKeyFingerprint = null;
            String localNickname = null;
            boolean reading = true;
            while (reading) {
                // -1 is kotlinx's DECODE_DONE. An index outside 0 to 7 throws
                // UnknownFieldException. A repeated element overwrites the earlier value and sets
                // the same bit again.
                int index = compositeDecoder.decodeElementIndex(serialDescriptor);
                switch (index) {
                    case -1:
                        reading = false;
                        continue;
                    case 0:
                        id = compositeDecoder.decodeStringElement(serialDescriptor, 0);
                        seenMask |= 1;
                        continue;
                    case 1:
                        // The current value is passed in as the previous value for the nullable
                        // decode.
                        username = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, username);
                        seenMask |= 2;
                        continue;
                    case 2:
                        identityPublicKey = compositeDecoder.decodeStringElement(serialDescriptor, 2);
                        seenMask |= 4;
                        continue;
                    case 3:
                        bindingSig = compositeDecoder.decodeStringElement(serialDescriptor, 3);
                        seenMask |= 8;
                        continue;
                    case 4:
                        serverSignature = compositeDecoder.decodeStringElement(serialDescriptor, 4);
                        seenMask |= 16;
                        continue;
                    case 5:
                        knownKeyFingerprint = compositeDecoder.decodeStringElement(serialDescriptor, 5);
                        seenMask |= 32;
                        continue;
                    case 6:
                        keyVerifiedByUser = compositeDecoder.decodeBooleanElement(serialDescriptor, 6);
                        seenMask |= 64;
                        continue;
                    case 7:
                        localNickname = compositeDecoder.decodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, localNickname);
                        seenMask |= 128;
                        continue;
                    default:
                        throw new UnknownFieldException(index);
                }
            }
            compositeDecoder.endStructure(serialDescriptor);
            // Validation happens only here, after endStructure, through the mask constructor.
            return new DtoUser(seenMask, id, username, identityPublicKey, bindingSig, serverSignature, knownKeyFingerprint, keyVerifiedByUser, localNickname);
        }

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, DtoUser value) {
            SerialDescriptor serialDescriptor = getDescriptor();
            CompositeEncoder compositeEncoder = encoder.beginStructure(serialDescriptor);
            CompositeEncoder pluginEncoderWriter = compositeEncoder;
            pluginEncoderWriter.encodeStringElement(serialDescriptor, 0, value.id);
            if (pluginEncoderWriter.shouldEncodeElementDefault(serialDescriptor, 1) || value.username != null) {
                pluginEncoderWriter.encodeNullableSerializableElement(serialDescriptor, 1, StringSerializer.INSTANCE, value.username);
            }
            pluginEncoderWriter.encodeStringElement(serialDescriptor, 2, value.identityPublicKey);
            pluginEncoderWriter.encodeStringElement(serialDescriptor, 3, value.bindingSig);
            pluginEncoderWriter.encodeStringElement(serialDescriptor, 4, value.serverSignature);
            pluginEncoderWriter.encodeStringElement(serialDescriptor, 5, value.knownKeyFingerprint);
            if (pluginEncoderWriter.shouldEncodeElementDefault(serialDescriptor, 6) || value.keyVerifiedByUser) {
                pluginEncoderWriter.encodeBooleanElement(serialDescriptor, 6, value.keyVerifiedByUser);
            }
            if (pluginEncoderWriter.shouldEncodeElementDefault(serialDescriptor, 7) || value.localNickname != null) {
                pluginEncoderWriter.encodeNullableSerializableElement(serialDescriptor, 7, StringSerializer.INSTANCE, value.localNickname);
            }
            compositeEncoder.endStructure(serialDescriptor);
        }

        @Override
        public KSerializer<?>[] typeParametersSerializers() {
            return PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;
        }
    }

    /** What Kotlin callers name as DtoUser.fromEntity(e). */
    public static DtoUser fromEntity(UserEntity e) {
        return Companion.fromEntity(e);
    }

    public static final class Companion {
        public static DtoUser fromEntity(UserEntity e) {
            // Copies all eight entity fields in constructor order; the required-field mask check
            // does not apply on this path.
            return new DtoUser(e.getId(), e.getUsername(), e.getIdentityPublicKey(), e.getBindingSig(), e.getServerSignature(), e.getKnownKeyFingerprint(), e.getKeyVerifiedByUser(), e.getLocalNickname());
        }

        public final KSerializer<DtoUser> serializer() {
            return $serializer.INSTANCE;
        }
    }
}
