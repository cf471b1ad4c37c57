/*
 * Plays both sides of a device pairing on one relay socket. The test signs up, runs
 * ConnectionService by hand and waits for the relay session. It builds a backup holding one seeded
 * message, then wipes the tables so that restoring it is visible. As the host, it sends
 * pair_listen for an id derived from a random secret and feeds the secret's hex to the screen as
 * the scan result. After pair_attached it sends the sealed backup as one pair_data chunk, then
 * pair_done. The screen must confirm the link, call onDone and bring the message back; endProcess
 * then resets the socket and database singletons.
 */
package app.core

import android.Manifest
import android.app.Activity
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import app.wallet.BackupCrypto
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.service.ConnectionService
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pairing.PairingManager
import com.bratenor.messenger.waitForText

/** The pair_joiner route's screen: it scans the host's QR, receives the host's history over the node and restores it. */
@RunWith(RobolectricTestRunner::class)
class PairJoinerScreenTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @After
    fun endProcess() {
        // Disconnects and closes the shared database and nulls its instance, so a later test opens
        // a new one instead of this closed one.
        app.wsManager.disconnect()
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    @Test
    fun theScannedQrBringsTheHostsHistory() {
        TestProcess.clearProfileCaches()
        val me = TestProcess.signUp("jo")
        var intent: Intent?
        do intent = shadowOf(app).nextStartedService
        while (intent != null && intent.component?.className != ConnectionService::class.java.name)
        Robolectric.buildService(ConnectionService::class.java, intent).create().startCommand(0, 1)
        TestProcess.waitFor("the relay session") { app.wsManager.sessionReadyState.value }
        val db = AppDatabase.getInstance(app)
        val backup = runBlocking {
            db.messageDao().insertMessage(MessageEntity("m1", "0xa", "0xb", "ek", "ct", "n", 5L, plaintext = "old chat"))
            // buildBackup snapshots the table with m1 in it. clearAllTables runs on Dispatchers.IO
            // because Room refuses it on the main thread.
            PairingManager(app, app.wsManager).buildBackup().also { withContext(Dispatchers.IO) { db.clearAllTables() } }
        }

        // The host (same account, same socket here) offers a pairing as pairDeviceFlow does.
        val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
        // The pair id is the first 16 bytes of SHA-256(secret) in hex, 32 characters. The joiner
        // can compute the same id from the scanned secret alone.
        val pairId = MessageDigest.getInstance("SHA-256").digest(secret).copyOfRange(0, 16).joinToString("") { "%02x".format(it) }
        val ws = app.wsManager
        // UNDISPATCHED makes each waiter start collecting at once, before the frame it waits for
        // is sent. Each waiter fails after 10 s without a match.
        fun frame(type: String) = GlobalScope.async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(10_000) { ws.pairFrames.first { it["type"]?.jsonPrimitive?.content == type } }
        }
        // Both waiters exist before pair_listen is sent, so neither answer can arrive unseen.
        val listening = frame("pair_listening")
        val attached = frame("pair_attached")
        ws.sendPairFrame(buildJsonObject { put("type", "pair_listen"); put("pair_id", pairId) })
        runBlocking { listening.await() }

        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        var done = false
        compose.setContent { ContactPickerScreen(onBack = {}, onDone = { done = true }) }
        compose.waitForText("Link to an existing account")
        // The scanner was opened; it reads the host's QR: the secret in hex.
        val scan = shadowOf(compose.activity).nextStartedActivityForResult
        // The scan result is the 32-byte secret as 64 hex characters, as the host's QR would carry
        // it.
        shadowOf(compose.activity).receiveResult(scan.intent, Activity.RESULT_OK,
            Intent().putExtra("SCAN_RESULT", secret.joinToString("") { "%02x".format(it) }))

        // pair_attached shows the joiner has asked the node for this pair id, so the data may now
        // be sent.
        runBlocking { attached.await() }
        // Seals the backup under a key from BackupCrypto.hkdfSha512 over the secret, an empty
        // array and BackupCrypto.magic. The joiner holds the same secret and can derive the same
        // key.
        val sealed = BackupCrypto.encryptBackup(backup.toByteArray(), BackupCrypto.hkdfSha512(secret, ByteArray(0), BackupCrypto.magic))
        ws.sendPairFrame(buildJsonObject {
            // The whole backup goes in a single chunk: seq 0 of total 1.
            put("type", "pair_data"); put("pair_id", pairId); put("seq", 0); put("total", 1)
            put("ct", Base64.getEncoder().encodeToString(sealed))
        })
        ws.sendPairFrame(buildJsonObject { put("type", "pair_done"); put("pair_id", pairId) })

        // The confirmation names the account and the first 8 hex characters of the pair id.
        compose.waitForText("Linked to $me (code ${pairId.take(8)}).")
        compose.waitUntil(5_000) { done }
        // m1 was wiped before pairing, so finding its plaintext proves the backup was restored.
        assertEquals("old chat", runBlocking { db.messageDao().findMessageById("m1") }?.plaintext)
    }
}
