package com.bratenor.messenger.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

// ---------------------------------------------------------------------------
// User — cached identity keys of a contact
// ---------------------------------------------------------------------------
@Entity(tableName = "users")
data class UserEntity(
    /** Address of the user. */
    @PrimaryKey val id: String,
    val username: String? = null,
    /** Identity public key of the user, encoded as a string. */
    val identityPublicKey: String,
    /** Binding signature over the user's identity. */
    val bindingSig: String,
    /** Server's signature over this user record */
    val serverSignature: String,
    /** Fingerprint of the key that is currently known for this contact. */
    val knownKeyFingerprint: String,
    /** Whether the user manually verified this contact's key */
    val keyVerifiedByUser: Boolean = false,
    /** Cached avatar bytes; null = no avatar. */
    @ColumnInfo(name = "avatarBytes") val avatarBytes: ByteArray? = null,
    /** Nickname set locally for this contact. */
    @ColumnInfo(name = "localNickname") val localNickname: String? = null,
    /** True when this identity belongs to a bot. */
    @ColumnInfo(name = "isBot")
    val isBot: Boolean = false,
) {
    // The avatar bytes are compared by content, not by reference.
    override fun equals(other: Any?): Boolean {
        // Data classes are final, so no subclass can break symmetry with this type check.
        if (this === other) return true
        if (other !is UserEntity) return false

        // The generated data-class equals is replaced, so a newly added property is not compared
        // until it is added here and to hashCode as well.
        if (id != other.id) return false
        if (username != other.username) return false
        if (identityPublicKey != other.identityPublicKey) return false
        if (bindingSig != other.bindingSig) return false
        if (serverSignature != other.serverSignature) return false
        if (knownKeyFingerprint != other.knownKeyFingerprint) return false
        if (keyVerifiedByUser != other.keyVerifiedByUser) return false
        // ByteArray's == compares references, so two rows loaded separately with the same avatar
        // would differ. Both null counts as equal; only one null does not.
        if (avatarBytes != null) {
            if (other.avatarBytes == null) return false
            if (!avatarBytes.contentEquals(other.avatarBytes)) return false
        } else if (other.avatarBytes != null) return false
        if (localNickname != other.localNickname) return false
        return isBot == other.isBot
    }

    /**
     * Must stay consistent with equals: the same fields, and contentHashCode for the avatar so
     * arrays that are equal by content also hash alike. Null fields add 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        // Each step multiplies by 31 and then adds; Int overflow wraps silently, which is harmless
        // for a hash.
        result = 31 * result + (username?.hashCode() ?: 0)
        result = 31 * result + identityPublicKey.hashCode()
        result = 31 * result + bindingSig.hashCode()
        result = 31 * result + serverSignature.hashCode()
        result = 31 * result + knownKeyFingerprint.hashCode()
        result = 31 * result + keyVerifiedByUser.hashCode()
        result = 31 * result + (avatarBytes?.contentHashCode() ?: 0)
        result = 31 * result + (localNickname?.hashCode() ?: 0)
        result = 31 * result + isBot.hashCode()
        return result
    }
}
