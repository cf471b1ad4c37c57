/*
 * Builds an encrypted snapshot of the local database and writes it to a URI. Messages, users, chat
 * meta rows and reactions are each mapped to DTOs and wrapped in a BackupBlob with schema version
 * 1. The blob becomes JSON, then UTF-8 bytes, and is encrypted with the key from
 * WalletSeed.deriveSeed. ImportBackup reverses this path, so the version number and key derivation
 * must stay in step between the two.
 */
package com.bratenor.messenger.backup

import android.content.Context
import android.net.Uri
import android.util.Log
import app.config.ExportResult
import app.config.WalletSeed
import app.wallet.BackupCrypto
import app.wallet.Identity
import app.wallet.Wallet
import com.bratenor.messenger.data.AppDatabase

/**
 * Local encrypted backup export. Writes a blob encrypted with a wallet-derived key
 * to a SAF URI (or arbitrary writable URI).
 *
 * What's exported:
 *   - All messages
 *   - All users
 *   - chat_meta rows (archive/pin state)
 *   - reactions
 */
suspend fun ExportBackup(context: Context, destinationUri: Uri): ExportResult {
    // The backup key is derived from the wallet, so export fails with IllegalArgumentException
    // before any database read when there is no wallet.
    require(Wallet.hasWallet(context)) { "No wallet — cannot derive backup key" }
    val db = AppDatabase.getInstance(context)
    val nowMs = System.currentTimeMillis()
    // With no address the blob stores an empty string, which import only shows in its log line.
    val myAddr = Identity.getEthAddress(context) ?: ""

    // Snapshot DB
    val msgs = db.messageDao().getAllMessagesList().map { DtoMessage.fromEntity(it) }
    val users = db.userDao().getAllUsers().map { DtoUser.fromEntity(it) }
    val chatMeta = db.chatMetaDao().observeAllChatMeta().map {
        DtoChatMeta(it.peerAddress, it.archivedAt, it.pinnedAt)
    }
    val reactions = db.reactionDao().observeAllReactions().map {
        DtoReaction(it.messageId, it.fromAddr, it.emoji, it.reactedAt)
    }

    // The first argument is the schema version, which ImportBackup requires to be exactly 1.
    val blob = BackupBlob(
        1,
        nowMs,
        myAddr,
        msgs,
        users,
        chatMeta,
        reactions,
    )
    val json = WalletSeed.sharedScope.encodeToString(BackupBlob.serializer(), blob)
    val plaintext = json.toByteArray(Charsets.UTF_8)
    val key = WalletSeed.deriveSeed(context)
    val encrypted = BackupCrypto.encryptBackup(plaintext, key)

    // Mode "wt" truncates the target, so a smaller backup written over a larger file leaves no
    // stale trailing bytes after the new blob.
    val om = context.contentResolver.openOutputStream(destinationUri, "wt")
        ?: error("Could not open destination URI for writing")
    // use closes the stream even when the write throws.
    om.use { out -> out.write(encrypted) }

    Log.i(
        "BackupManager",
        "exported ${msgs.size} msgs / ${users.size} users " +
            "(${plaintext.size}B plaintext, ${encrypted.size}B encrypted)",
    )
    // The first count is the encrypted byte size, not the plaintext size.
    return ExportResult(
        encrypted.size,
        msgs.size,
        users.size,
    )
}
