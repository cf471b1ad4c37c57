/*
 * Runs real pairing through the relay node TestProcess starts. connect registers an identity and
 * starts ConnectionService, then waits until the relay session is ready. One test plays the host
 * by hand, sending pair_listen, two pair_data chunks and pair_done while a PairingManager restores
 * the backup. Another checks that the node refuses an unknown pair id. pairBoth runs the host's
 * pairDeviceFlow and a joiner together, confirming or declining. The tests check both the returned
 * result and the manager's state.
 */
package pairing

import com.bratenor.messenger.TestProcess
import androidx.test.core.app.ApplicationProvider
import android.content.Intent
import app.chat2.AuthManager
import app.pairing.PairFlagSetter
import app.wallet.BackupCrypto
import app.wallet.Identity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.service.ConnectionService
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Moving the history to a new device: the joining side and the host, over the stand-in relay node. */
@RunWith(RobolectricTestRunner::class)
class PairingJoinTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Before
    fun freshProcess() {
        // Cached profile data is cleared so each test registers a new identity.
        TestProcess.clearProfileCaches()
    }

    /** The relay session and the database end with the test, as with the process. */
    @After
    fun endProcess() {
        app.wsManager.disconnect()
        // Closing and nulling the database makes the next test's getInstance open a new one.
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    private fun connect(name: String) = runBlocking {
        Identity.getPublicKeyB64(app)
        val auth = AuthManager(app)
        auth.createWallet()
        assertTrue(auth.register(name, null).isSuccess)
        var intent: Intent?
        do intent = shadowOf(app).nextStartedService
        while (intent != null && intent.component?.className != ConnectionService::class.java.name)
        // Robolectric only records the start request, so the service is built, created and started
        // here by hand.
        Robolectric.buildService(ConnectionService::class.java, intent).create().startCommand(0, 1)
        TestProcess.waitFor("the relay session") { app.wsManager.sessionReadyState.value }
    }

    @Test
    fun theJoiningDeviceRestoresTheHostsHistory() = runBlocking {
        connect("pia")
        val db = AppDatabase.getInstance(app)
        db.messageDao().insertMessage(MessageEntity("m1", "0xa", "0xb", "ek", "ct", "n", 5L, plaintext = "old chat"))
        val backup = PairingManager(app, app.wsManager).buildBackup()
        // Emptying the tables after the backup is built means the message found later can only
        // have come from the restore.
        withContext(Dispatchers.IO) { db.clearAllTables() }

        // The host's side of the QR: secret, pair id and key as pairDeviceFlow makes them.
        val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
        // The pair id is the first 16 bytes of the secret's SHA-256 as 32 lowercase hex
        // characters; the joiner receives only the secret and still attaches to this id.
        val pairId = MessageDigest.getInstance("SHA-256").digest(secret).copyOfRange(0, 16).joinToString("") { "%02x".format(it) }
        // The backup is sealed under a key derived from the secret with an empty salt, so the
        // joiner needs that same secret to open it.
        val sealed = BackupCrypto.encryptBackup(backup.toByteArray(), BackupCrypto.hkdfSha512(secret, ByteArray(0), BackupCrypto.magic))
        val ws = app.wsManager
        // Each wait subscribes before the frame that answers it goes out.
        fun frame(type: String) = async(start = CoroutineStart.UNDISPATCHED) {
            withTimeout(10_000) { ws.pairFrames.first { it["type"]?.jsonPrimitive?.content == type } }
        }
        // Both waits begin before pair_listen goes out; pair_attached only answers the joiner's
        // later attach.
        val listening = frame("pair_listening")
        val attached = frame("pair_attached")
        ws.sendPairFrame(buildJsonObject { put("type", "pair_listen"); put("pair_id", pairId) })
        // The node acknowledges the listen before the joiner attaches; an id with no listener is
        // refused, as the next test shows.
        listening.await()

        val joiner = PairingManager(app, ws)
        val restored = async(Dispatchers.Default) { joiner.startPairBackupReceive(secret, 10_000, 5_000) }
        attached.await()
        // Splitting the sealed bytes into two chunks exercises reassembly by seq on the joining
        // side.
        val half = sealed.size / 2
        listOf(sealed.copyOfRange(0, half), sealed.copyOfRange(half, sealed.size)).forEachIndexed { i, chunk ->
            ws.sendPairFrame(buildJsonObject {
                put("type", "pair_data"); put("pair_id", pairId); put("seq", i); put("total", 2)
                put("ct", Base64.getEncoder().encodeToString(chunk))
            })
        }
        ws.sendPairFrame(buildJsonObject { put("type", "pair_done"); put("pair_id", pairId) })

        val result = restored.await()
        // If the result is a failure, its message becomes the assertion text.
        assertTrue((result as? PairState.Failed)?.message, result is PairRestored && joiner.state.value.isComplete)
        assertEquals(1, (result as PairRestored).result.messages)
        assertEquals("old chat", db.messageDao().findMessageById("m1")?.plaintext)
    }

    @Test
    fun anUnknownPairIdFailsWithTheNodesReason() = runBlocking {
        connect("joe")
        val joiner = PairingManager(app, app.wsManager)
        // No host listens on the id derived from this secret, so the node refuses the attach.
        val result = joiner.startPairBackupReceive(ByteArray(32) { 7 }, 10_000, 5_000)
        assertTrue(result.toString(), result is PairState.Failed)
        assertEquals("attach refused: unknown pair id", (result as PairState.Failed).message)
        // The returned failure is also left as the manager's state.
        assertEquals(result, joiner.state.value)
    }

    /** The host's pairDeviceFlow offers a secret, waits for the joiner and sends only once confirmed. */
    private fun pairBoth(confirm: Boolean): Pair<PairState, Any> = runBlocking {
        connect(if (confirm) "hal" else "hud")
        AppDatabase.getInstance(app).messageDao().insertMessage(MessageEntity("m2", "0xa", "0xb", "ek", "ct", "n", 6L, plaintext = "hi"))
        val host = PairingManager(app, app.wsManager)
        // Both sides run on the test thread: a failure logs, and Log works only there.
        val sent = async { pairDeviceFlow(host, 10_000, null) }
        // The offer's payload is the secret the host would show as a QR code, handed straight to
        // the joiner here.
        val offer = withTimeout(10_000) { host.state.first { it is PairingEvent.PendingOffer } } as PairingEvent.PendingOffer
        val joiner = PairingManager(app, app.wsManager)
        val joined = async { joiner.startPairBackupReceive(offer.payload, 10_000, 5_000) }
        // Waiting for Attached makes the confirmation arrive while the host is waiting for it.
        withTimeout(10_000) { host.state.first { it is PairingEvent.Attached } }
        // The confirm flag selects the value, 1 or 2, that is set on the host.
        PairFlagSetter(host, if (confirm) 1 else 2)()
        // Both sides are awaited so each returns its final result.
        sent.await() to joined.await()
    }

    @Test
    fun theHostSendsItsHistoryOnceConfirmed() {
        val (sent, joined) = pairBoth(confirm = true)
        assertTrue(sent.toString(), sent is PairingEvent.Sent)
        assertTrue((joined as? PairState.Failed)?.message, joined is PairRestored)
        assertEquals(1, (joined as PairRestored).result.messages)
    }

    @Test
    fun aDeclinedTransferCancelsTheJoiningDevice() {
        val (sent, joined) = pairBoth(confirm = false)
        // Declining fails the host's flow, and the joiner ends with "cancelled".
        assertEquals("transfer not confirmed by host", (sent as PairState.Failed).message)
        assertEquals("cancelled", (joined as PairState.Failed).message)
    }
}
