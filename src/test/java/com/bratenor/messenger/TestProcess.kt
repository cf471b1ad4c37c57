package com.bratenor.messenger

import androidx.test.core.app.ApplicationProvider
import app.chat2.AuthManager
import app.chat2.ChatRepository
import app.wallet.EncryptedPacket
import app.core.AccountUtils
import app.stats.PeerChatScreen
import app.wallet.Identity
import com.bratenor.messenger.network.WsState
import app.wallet.Wallet
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowLooper
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

/** Process-wide setup for tests that start NoraApp against the stand-in relay node on this machine. */
object TestProcess {
    /** Installs the Keystore stand-in and starts a stand-in node that `nora.node` points at; returns its URL. */
    fun startNode(): String {
        startChainNode()
        return System.getProperty("nora.node")
    }

    /** [startNode] for tests that fund wallets or put tokens on the node's chain: returns the node itself. */
    fun startChainNode(): stubnode.StandInNode {
        stubnode.AndroidKeyStoreStandIn.install()
        return stubnode.StandInNode().also { System.setProperty("nora.node", it.start()) }
    }

    /** A process starts with no cached profile data; Robolectric keeps statics across a class's tests. */
    fun clearProfileCaches() {
        Wallet.prefsCache.clear()
        Identity.prefsCache.clear()
        Wallet.cachedKeyPair = null
        Identity.cachedKeyPair = null
    }

    private val signUps = HashMap<String, Int>()

    /**
     * Signs a new user up on the node and returns the wallet address. The identity key is made first, on its
     * random path: MnemonicKeys' constants are blanked, so it cannot be derived from the wallet.
     */
    fun signUp(name: String): String = runBlocking {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        // Wallet keeps its prefs across tests in one JVM; this app starts with none.
        Wallet.prefsCache.clear()
        Identity.getPublicKeyB64(app)
        AuthManager(app).createWallet()
        // A rerun of a failed test meets the node that kept the first run's account: it signs up under a new name.
        val attempt = signUps.merge(name, 0) { n, _ -> n + 1 }!!
        val result = AuthManager(app).register(if (attempt == 0) name else "$name$attempt", null)
        assertTrue(result.exceptionOrNull()?.stackTraceToString()?.take(2000), result.isSuccess)
        Identity.getEthAddress(app)!!
    }

    /**
     * Signs up as [name], connects to the node (as the chat list does before a chat opens) and shows the chat
     * with the user's own address; returns the address.
     */
    fun openOwnChat(compose: ComposeContentTestRule, name: String): String {
        val me = signUp(name)
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        app.wsManager.connect()
        waitFor("the relay connection") { app.wsManager.state.value == WsState.CONNECTED }
        compose.setContent { PeerChatScreen(me, "me", {}, {}) }
        return me
    }

    /**
     * Signs [name] up as a second user whom the test plays on its own socket ([peerSocket]); returns its address and
     * session token. The app then switches to a new profile, for the user that the test signs up next.
     */
    fun signUpPeer(name: String): Pair<String, String> {
        clearProfileCaches()
        val address = signUp(name)
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        val token = Identity.getAuthToken(app)!!
        assertTrue(app.switchProfile(AccountUtils.createAccount(app, "$name-peer")!!.id))
        clearProfileCaches()
        return address to token
    }

    /** Opens a socket to the node as the user of [token]; each frame the node sends it is added to [frames]. */
    fun peerSocket(token: String, frames: MutableList<String>): WebSocket = OkHttpClient().newWebSocket(
        Request.Builder().url(System.getProperty("nora.node").replaceFirst("http", "ws") + "ws").header("Authorization", "Bearer $token").build(),
        object : WebSocketListener() {
            override fun onMessage(webSocket: WebSocket, text: String) { frames += text }
        },
    )

    /** A `send_message` frame for a [peerSocket]: [envelope] to the app's user [to], sealed for the user's key by the app's own code. */
    fun sealedMessage(to: String, id: String, envelope: String): String {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        val seal = ChatRepository::class.java.getDeclaredMethod("seal", String::class.java, PublicKey::class.java).apply { isAccessible = true }
        val key = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(Identity.getPublicKeyB64(app))))
        val packet = seal.invoke(app.chatRepository, envelope, key) as EncryptedPacket
        return buildJsonObject {
            put("type", "send_message"); put("to", to); put("ephemeralKey", packet.ephemeralKeyB64); put("ciphertext", packet.ciphertextB64)
            put("nonce", packet.nonceB64); put("timestamp", System.currentTimeMillis()); put("clientMsgId", id)
        }.toString()
    }

    /** Signs up as [name] and connects to the node, as the chat list does; returns the address. */
    fun connect(name: String): String = signUp(name).also {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        app.wsManager.connect()
        waitFor("the relay connection") { app.wsManager.state.value == WsState.CONNECTED }
    }

    /** Waits for [check], running the main looper (where the app's coroutines resume) while the test thread waits. */
    fun waitFor(what: String, timeoutMs: Long = 30_000, check: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!check()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }
}

/** Waits until a node shows [text] (or, with [substring], a text containing it). */
fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 30_000, substring: Boolean = false) =
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
