package com.bratenor.messenger

import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.call.CallEventHandler
import app.call.CallManager2
import app.call.CallMedia
import app.call.CallResult
import app.chat2.AuthManager
import app.core.AccountUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import app.wallet.Identity
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.WebSocketManager
import com.bratenor.messenger.network.WsState
import com.bratenor.messenger.service.ConnectionService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.job
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.Request
import okhttp3.WebSocket
import okio.ByteString
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The session jobs that NoraApp starts, run against the stand-in relay node on this machine. */
@RunWith(RobolectricTestRunner::class)
class SessionJobsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun node() {
            TestProcess.startNode()
        }
    }

    /** A process starts with no cached profile data; Robolectric keeps statics across tests. */
    @Before
    fun freshProcess() {
        TestProcess.clearProfileCaches()
        AppDatabase.instance = null
        ApiClient.reset()
    }

    /** The process ends: the test's app stops its jobs, so none of them outlives it into the next test. */
    @After
    fun processEnds() {
        // Waits for the stopped jobs to end, so none writes the old profile's data into the next test's caches.
        runBlocking { withTimeoutOrNull(10_000) { app.sessionScope.coroutineContext.job.cancelAndJoin(); app.appScope.coroutineContext.job.cancelAndJoin() } }
        app.wsManager.disconnect()
    }

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    private fun waitFor(what: String, check: () -> Boolean) = TestProcess.waitFor(what, 30_000, check)

    /** Runs the service that the app asked Android to start, as Android would. */
    private fun runStartedConnectionService() {
        var intent: Intent?
        do {
            intent = shadowOf(app).nextStartedService
        } while (intent != null && intent.component?.className != ConnectionService::class.java.name)
        assertTrue("ConnectionService was not started", intent != null)
        Robolectric.buildService(ConnectionService::class.java, intent).create().startCommand(0, 1)
    }

    /** Creates a wallet on the active profile and registers [name]; returns the wallet address. */
    private suspend fun register(name: String): String {
        val auth = AuthManager(app)
        // MnemonicKeys' curve constants are blanked in the sources, so the wallet-derived identity
        // key cannot be made here: the identity key is made first, on its random P-256 path.
        Identity.getPublicKeyB64(app)
        auth.createWallet()
        val result = auth.register(name, null)
        assertTrue(result.exceptionOrNull().toString(), result.isSuccess)
        assertTrue(Identity.isLoggedIn(app))
        assertEquals(name, Identity.getUsername(app))
        return Identity.getEthAddress(app)!!
    }

    private fun connect() {
        runStartedConnectionService()
        waitFor("the relay session") { app.wsManager.sessionReadyState.value }
    }

    @Test
    fun registeringSignsInAndTheConnectionComesUp() = runBlocking {
        register("alice")
        connect()
        assertEquals(WsState.CONNECTED, app.wsManager.state.value)
    }

    @Test
    fun aMessageWrittenOfflineGoesOutOnConnectAndReachesTheOtherProfile() = runBlocking {
        val bobProfile = AccountUtils.currentAccountId(app)!!
        val bob = register("bob")
        connect()
        val aliceProfile = AccountUtils.createAccount(app, "alice")!!
        assertTrue(app.switchProfile(aliceProfile.id))
        val alice = register("alice2")
        // Written before the socket is up: kept as an outgoing row, sent once the session connects.
        val id = app.chatRepository.deliverEnvelope(app.wsManager, bob, "hello bob")!!
        val ack = async(Dispatchers.Default) { withTimeout(30_000) { app.wsManager.acks.first { it.clientMsgId == id } } }
        connect()
        ack.await()

        assertTrue(app.switchProfile(bobProfile))
        app.wsManager.connect()
        waitFor("the message in bob's chat") {
            runBlocking { app.chatRepository.messageDao.findMessageById(id) }?.plaintext == "hello bob"
        }
        // The chat list synced on connect names the new peer.
        waitFor("alice in bob's contacts") {
            runBlocking { app.chatRepository.database.userDao().findUserById(alice) } != null
        }
    }

    @Test
    fun aRejectedTokenIsRenewedByWalletSignInAndTheRequestRetried() = runBlocking {
        register("carol")
        Identity.getPrefs(app).edit().putString("auth_token", "stale").commit()
        // The node answers 401; NoraApp's session renewer signs in with the wallet and the call is
        // retried. A call that meets a sign-in already running elsewhere gets the 401 itself.
        runCatching { app.chatRepository.refreshChats() }
        waitFor("a renewed token") { Identity.getAuthToken(app).let { it != null && it != "stale" } }
        assertTrue(app.chatRepository.refreshChats().isEmpty())
    }

    @Test
    fun aCallLeavesItsStartAndItsEndInTheChat() = runBlocking {
        register("dave")
        val peer = "0x" + "ab".repeat(20)
        CallManager2.startCall(peer, "peer", CallMedia.AUDIO)
        CallManager2.endCall(CallResult.CANCELLED, 0L)
        val dao = app.chatRepository.messageDao
        // MessageFlowCollector's rows name the event first (CallManager2.saveCallLog keeps its own
        // call-history row beside them). Apps that earlier tests started in this JVM still collect
        // the call state too, hence distinct().
        fun chatRows() = runBlocking { dao.getAllMessagesList() }
            .filter { it.recipientId == peer && it.plaintext!!.substringBefore('|') in setOf("outgoing_started", "finished", "missed") }
            .map { it.plaintext }.distinct().sortedBy { it!!.startsWith("finished") }
        waitFor("the call's start and end in the chat") { chatRows().size >= 2 }
        assertEquals(listOf("outgoing_started|AUDIO", "finished|AUDIO|0"), chatRows())
    }

    @Test
    fun theNodeGetsTheWalletSignatureOnlyForXmtpsTextOfAnXmtpUser() = runBlocking {
        val address = register("erin")
        // The manager's socket keeps what the app sends to the node; the node's frames go to its handler.
        val sent = CopyOnWriteArrayList<String>()
        WebSocketManager::class.java.getDeclaredField("ws").apply { isAccessible = true }.set(app.wsManager, object : WebSocket {
            override fun request() = Request.Builder().url("http://127.0.0.1/ws").build()
            override fun queueSize() = 0L
            override fun send(text: String) = sent.add(text)
            override fun send(bytes: ByteString) = false
            override fun close(code: Int, reason: String?) = true
            override fun cancel() {}
        })
        val handleFrame = WebSocketManager::class.java.getDeclaredMethod("handleFrame", String::class.java).apply { isAccessible = true }
        fun signRequest(message: String) =
            handleFrame.invoke(app.wsManager, buildJsonObject { put("type", "xmtp_sign_request"); put("message", message) }.toString())
        fun signatures() = sent.map { Json.parseToJsonElement(it).jsonObject }.filter { it["type"]?.jsonPrimitive?.content == "xmtp_signature" }
        val xmtpText = "XMTP : Authenticate to inbox\n\nInbox ID: 01ab\nCurrent time: 2025-01-01 00:00:00 UTC\n\n- Grant messaging access to app\n  (ID: 02cd)\n"

        app.getSharedPreferences("network_preference", 0).edit().putString("selected_network", "XMTP_BASE").commit()
        signRequest("rfm-device-bind-v1:$address:0:AAAA")
        signRequest(xmtpText)
        waitFor("the XMTP text's signature") { signatures().isNotEmpty() }
        // A user on the app's own network asked for no XMTP identity.
        app.getSharedPreferences("network_preference", 0).edit().putString("selected_network", "NORA").commit()
        signRequest(xmtpText)
        Thread.sleep(1_500)

        val only = signatures().single()["signature"]!!.jsonPrimitive.content
        val sig = Numeric.hexStringToByteArray(only)
        val key = Sign.signedPrefixedMessageToKey(xmtpText.toByteArray(), Sign.SignatureData(sig[64], sig.copyOfRange(0, 32), sig.copyOfRange(32, 64)))
        assertEquals(address.lowercase(), "0x" + Keys.getAddress(key))
    }

    @Test
    fun anAnsweredIncomingCallLeavesAnIncomingStartInTheChat() = runBlocking {
        register("frank")
        val peer = "0x" + "cd".repeat(20)
        CallManager2.handleSignal("call_invite", peer, "call-in-log", "AUDIO")
        // The answered call connects (CallTransport's ICE CONNECTED reaches CallEventHandler.ACCEPT).
        CallEventHandler.ACCEPT.applyUpdate("call-in-log")
        val dao = app.chatRepository.messageDao
        fun chatRows() = runBlocking { dao.getAllMessagesList() }
            .filter { it.recipientId == peer && it.plaintext!!.substringBefore('|') in setOf("incoming_started", "outgoing_started", "finished") }
            .map { it.plaintext }.distinct().sortedBy { it!!.startsWith("finished") }
        waitFor("the call's start in the chat") { chatRows().isNotEmpty() }
        CallManager2.endCall(CallResult.ANSWERED, 0L)
        waitFor("the call's end in the chat") { chatRows().size >= 2 }
        assertEquals(listOf("incoming_started|AUDIO", "finished|AUDIO|0"), chatRows())
    }
}
