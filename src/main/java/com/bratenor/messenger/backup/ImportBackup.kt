/*
 * Restores an encrypted backup written by ExportBackup into the local database. The whole file is
 * read into memory, and its length and header are checked before a key is derived. It is then
 * decrypted, decoded from UTF-8 JSON into a BackupBlob and accepted only at schema version 1.
 * Users, chat meta and reactions are rebuilt as entities, and all four lists are handed to their
 * DAOs. Each step runs only after the previous one succeeds, so a bad file fails before anything
 * is written.
 */
package com.bratenor.messenger.backup

import android.content.Context
import android.net.Uri
import android.util.Log
import app.config.ImportResult
import app.config.WalletSeed
import app.wallet.BackupCrypto
import app.wallet.Wallet
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.ChatMetaEntity
import com.bratenor.messenger.data.entities.MessageReactionEntity
import com.bratenor.messenger.data.entities.UserEntity

/**
 * Restore from local backup. Reads file from URI (SAF), decrypts with
 * wallet-derived key, inserts into local DB.
 */
suspend fun ImportBackup(context: Context, sourceUri: Uri): ImportResult {
    // Without a wallet no key can be derived, so this throws IllegalArgumentException before the
    // file is read.
    require(Wallet.hasWallet(context)) { "No wallet — cannot derive backup key" }
    // A null stream from the resolver becomes an IllegalStateException.
    val encrypted = context.contentResolver.openInputStream(sourceUri)?.use { it.readBytes() }
        ?: error("Could not open source URI for reading")
    // Header and minimum length check before attempting decrypt
    val magicLen = BackupCrypto.magic.size
    // Rejects input shorter than the header plus 28 bytes, or not starting with
    // BackupCrypto.magic, before deriving a key; a 10-byte header needs at least 38 bytes.
    if (encrypted.size < magicLen + 12 + 16 ||
        !BackupCrypto.magic.contentEquals(encrypted.copyOfRange(0, magicLen))
    ) {
        // require(false) always throws, giving IllegalArgumentException with this message.
        require(false) { "Not an RFM backup file (bad magic)" }
    }

    // This must be the same derivation ExportBackup used to encrypt the file.
    val key = WalletSeed.deriveSeed(context)
    val plaintext = BackupCrypto.decryptBackup(encrypted, key)
    val blob = WalletSeed.sharedScope.decodeFromString(BackupBlob.serializer(), plaintext.toString(Charsets.UTF_8))
    // The version can only be read after decryption, so an unsupported backup still costs a full
    // decrypt and decode.
    require(blob.schemaVersion == 1) {
        "Backup schema_v=${blob.schemaVersion} not supported by this version (expected 1)"
    }

    val db = AppDatabase.getInstance(context)
    val msgEntities = blob.messages.map { it.toEntity() }
    // localNickname is passed by name while the other fields go by position, so their order must
    // match UserEntity's constructor.
    val userEntities = blob.users.map { user ->
        UserEntity(
            user.id,
            user.username,
            user.identityPublicKey,
            user.bindingSig,
            user.serverSignature,
            user.knownKeyFingerprint,
            user.keyVerifiedByUser,
            localNickname = user.localNickname,
        )
    }
    val chatMetaEntities = blob.chatMeta.map { ChatMetaEntity(it.peerAddress, it.archivedAt, it.pinnedAt) }
    val reactionEntities = blob.reactions.map {
        MessageReactionEntity(it.messageId, it.fromAddr, it.emoji, it.reactedAt)
    }

    // Messages are handed to the DAO even when the list is empty; the other three lists are
    // skipped when empty.
    db.messageDao().insertMessages(msgEntities)
    if (userEntities.isNotEmpty()) db.userDao().insertAll(userEntities)
    if (chatMetaEntities.isNotEmpty()) db.chatMetaDao().upsertAll(chatMetaEntities)
    if (reactionEntities.isNotEmpty()) db.reactionDao().insertReactions(reactionEntities)

    // Only the first 10 characters of the exporter address are logged, and nothing shows when the
    // export stored an empty address.
    Log.i(
        "BackupManager",
        "imported ${msgEntities.size} msgs / ${userEntities.size} users / " +
            "${chatMetaEntities.size} chat_meta / ${reactionEntities.size} reactions " +
            "from backup exported by ${blob.exporterAddr.take(10)}…",
    )
    // These counts are the rows read from the backup, not the rows the DAOs actually changed.
    return ImportResult(
        msgEntities.size,
        userEntities.size,
        chatMetaEntities.size,
        reactionEntities.size,
    )
}
