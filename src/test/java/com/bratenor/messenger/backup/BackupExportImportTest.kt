/*
 * Robolectric tests for ExportBackup and ImportBackup. Both go through one content URI, whose
 * streams are registered on the shadow ContentResolver. Each test starts from a wallet imported
 * from a fixed mnemonic and an emptied database. The database singleton is closed and cleared
 * afterwards, so the next test opens a new one. One test checks that a backup restores every
 * table. The other checks that foreign bytes, another wallet's backup and an export with no wallet
 * are all refused.
 */
package com.bratenor.messenger.backup

import android.app.Application
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.wallet.Wallet
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.ChatMetaEntity
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.data.entities.MessageReactionEntity
import com.bratenor.messenger.data.entities.UserEntity
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import javax.crypto.AEADBadTagException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackupExportImportTest {
    private val ctx: Application get() = ApplicationProvider.getApplicationContext()
    private val uri = Uri.parse("content://backups/backup.rfm")

    /** The picked document: what export writes, and what import then reads. */
    private suspend fun export(): ByteArray {
        val out = ByteArrayOutputStream()
        // Makes openOutputStream on uri write into out, so the written bytes can be returned after
        // ExportBackup finishes.
        shadowOf(ctx.contentResolver).registerOutputStream(uri, out)
        ExportBackup(ctx, uri)
        return out.toByteArray()
    }

    /**
     * Each call registers a fresh input stream, so the same URI can be imported again with other
     * bytes.
     */
    private suspend fun import(bytes: ByteArray) =
        ImportBackup(ctx, uri.also { shadowOf(ctx.contentResolver).registerInputStream(it, ByteArrayInputStream(bytes)) })

    @Before
    fun setUp() {
        stubnode.AndroidKeyStoreStandIn.install()
        // Statics survive between Robolectric tests, so the cached prefs and key pair are dropped
        // before the wallet is imported.
        Wallet.prefsCache.clear()
        Wallet.cachedKeyPair = null
        Wallet.importMnemonic(ctx, MNEMONIC)
        // Room's clearAllTables must not run on the main thread, so it runs on the IO dispatcher.
        runBlocking(Dispatchers.IO) { AppDatabase.getInstance(ctx).clearAllTables() }
    }

    @After
    fun closeDatabase() {
        // Nulling instance makes the next getInstance build a new database.
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    @Test
    fun exportedBackupRestoresEveryTableIntoAnEmptyDatabase() = runBlocking {
        val db = AppDatabase.getInstance(ctx)
        db.messageDao().insertMessage(MessageEntity("m1", "0xa", "0xb", "ek", "ct", "n", 5L, plaintext = "hi"))
        db.userDao().insertUser(UserEntity("0xa", "al", "pk", "bs", "ss", "fp", true, localNickname = "Al"))
        db.chatMetaDao().upsert(ChatMetaEntity("0xa", 1L, 2L))
        db.reactionDao().upsertReaction(MessageReactionEntity("m1", "0xa", "+", 7L))

        val file = export()
        // Emptying the tables after export means every row counted below came from the import.
        withContext(Dispatchers.IO) { db.clearAllTables() }

        val imported = import(file)
        // One row each for messages, users, chatMeta and reactions, in that order.
        assertEquals(listOf(1, 1, 1, 1), listOf(imported.messages, imported.users, imported.chatMeta, imported.reactions))
        assertEquals("hi", db.messageDao().findMessageById("m1")?.plaintext)
        assertEquals("Al", db.userDao().getUser("0xa")?.localNickname)
        assertEquals(2L, db.chatMetaDao().findChatMeta("0xa")?.pinnedAt)
        assertEquals("+", db.reactionDao().getReaction("m1", "0xa"))
    }

    @Test
    fun importRefusesForeignFilesAndBackupsOfAnotherWallet(): Unit = runBlocking {
        // 64 bytes of 0x01 are not a backup and are refused with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { import(ByteArray(64) { 1 }) } }

        val file = export()
        // Dropping the cached key pair makes the newly imported mnemonic's keys take effect.
        Wallet.cachedKeyPair = null
        Wallet.importMnemonic(ctx, "legal winner thank year wave sausage worth useful legal winner thank yellow")
        // The file fails authenticated decryption under another wallet's key, so it opens only
        // under the exporting wallet.
        assertThrows(AEADBadTagException::class.java) { runBlocking { import(file) } }

        Wallet.clearWallet(ctx)
        // With no wallet, export refuses with IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { runBlocking { export() } }
    }

    private companion object {
        const val MNEMONIC = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    }
}
