package app.chat4

import android.content.ContentUris
import android.content.Intent
import android.provider.MediaStore
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.chat.BlockList
import app.stats.PeerChatScreen
import app.wallet.Identity
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.TestProcess.waitFor
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.PaymentMessage
import com.bratenor.messenger.data.entities.MessageEntity
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.IncomingMessage
import com.bratenor.messenger.network.WsState
import com.bratenor.messenger.waitForText
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.util.Collections
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubnode.StandInNode

/** The chat menu's block (at the node at once), PDF export and payment, from the chat screen (nav route 18) against the stand-in node. */
@RunWith(RobolectricTestRunner::class)
class ChatMenuJobsTest {
    companion object {
        lateinit var chain: StandInNode

        @BeforeClass @JvmStatic fun node() {
            chain = TestProcess.startChainNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    /** The REST client reads the session token through the app it was built with: each test's app builds its own. */
    @Before fun freshClient() = ApiClient.reset()

    /** Signs up as [name] and opens the chat with [peer], named [peerName]; returns the user's address. */
    private fun openChatWith(name: String, peer: String, peerName: String): String {
        val me = TestProcess.signUp(name)
        app.wsManager.connect()
        waitFor("the relay connection") { app.wsManager.state.value == WsState.CONNECTED }
        compose.setContent { PeerChatScreen(peer, peerName, {}, {}) }
        return me
    }

    @Test
    fun aPeerBlockedFromTheChatMenuIsRefusedByTheNodeAtOnceAndHeardAgainOnceUnblocked() {
        val (peer, token) = TestProcess.signUpPeer("mallory")
        val me = TestProcess.connect("blocker")
        val frames = Collections.synchronizedList(mutableListOf<String>())
        val peerSocket = TestProcess.peerSocket(token, frames)
        // The chat opens from the peer's notification, over the chat list.
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("open_peer_addr", peer)).use {
            compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("Menu").fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithContentDescription("Menu").performClick()
            compose.onNodeWithText("Block").performScrollTo().performClick()
            compose.onNode(hasText("Block") and hasAnyAncestor(isDialog())).performClick()
            compose.waitForText("Blocked")
            assertTrue(BlockList.isBlocked(app, peer))
            assertTrue(compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty())
            // The block reaches the node in this session: the peer's next message is refused.
            waitFor("the block at the node") { peer.lowercase() in chain.blockedBy(me) }
            peerSocket.send(TestProcess.sealedMessage(me, "while-blocked", """{"text":"let me in"}"""))
            waitFor("the node's refusal") { frames.any { "\"blocked\"" in it } }
            // Unblocked (the settings' blocked users), the peer's next message arrives, and only that one shows.
            BlockList.unblock(app, peer)
            waitFor("the unblock at the node") { chain.blockedBy(me).isEmpty() }
            peerSocket.send(TestProcess.sealedMessage(me, "unblocked", """{"text":"hello again"}"""))
            compose.waitForText("hello again")
            assertTrue(compose.onAllNodesWithText("let me in").fetchSemanticsNodes().isEmpty())
        }
        peerSocket.close(1000, null)
    }

    @Test
    fun exportAsPdfDrawsTheChatOnPagesOfAPdfFileInDownloads() {
        val me = TestProcess.openOwnChat(compose, "pdfexporter")
        // Forty earlier lines take the export past its first page.
        val now = System.currentTimeMillis()
        runBlocking {
            repeat(40) { AppDatabase.getInstance(app).messageDao().insertMessage(MessageEntity("pdf$it", me, me, "", "", "", now - 1000 + it, plaintext = "line $it", isOutgoing = true)) }
        }
        compose.onNode(hasSetTextAction()).performTextInput("hello pdf")
        compose.onNodeWithContentDescription("Send").performClick()
        compose.waitForText("hello pdf")
        val resolver = shadowOf(app.contentResolver)
        val saved = ByteArrayOutputStream()
        (1L..10L).forEach { resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, it), saved) }
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Export as PDF").performScrollTo().performClick()
        compose.waitForIdle()
        val insert = resolver.insertStatements.last().contentValues
        assertEquals("application/pdf", insert.getAsString(MediaStore.Downloads.MIME_TYPE))
        assertTrue(insert.getAsString(MediaStore.Downloads.DISPLAY_NAME).matches(Regex("nora-me-\\d+\\.pdf")))
        val pdf = saved.toString(Charsets.ISO_8859_1)
        assertTrue(pdf.take(20), pdf.startsWith("%PDF-1.4") && pdf.trimEnd().endsWith("%%EOF"))
        assertEquals("2", Regex("/Count (\\d+)").find(pdf)?.groupValues?.get(1))
        // The title and each message's lines, in order: the first on page one, the last on page two.
        assertTrue(pdf.contains("(  line 0) Tj") && pdf.indexOf("(  line 39) Tj") < pdf.indexOf("(  hello pdf) Tj"))
        assertTrue(pdf.substringAfter("/Count").split("/Type /Page ")[2].contains("(  hello pdf) Tj"))
    }

    /**
     * Signs up as [name] with [wei] on the node's chain and fills the chat menu's pay sheet to a payee with [amount]
     * ETH and a note; returns the user's address. The payee's key is the user's own, so that the test can open what
     * went out to them.
     */
    private fun payFromTheChatMenu(name: String, payee: String, wei: BigInteger, amount: String): String {
        TestProcess.clearProfileCaches()
        val me = TestProcess.signUp(name)
        chain.fund(me, wei)
        runBlocking { AppDatabase.getInstance(app).userDao().insertUser(UserEntity(payee, "payee", Identity.getPublicKeyB64(app), "", "", "")) }
        app.wsManager.connect()
        waitFor("the relay connection") { app.wsManager.state.value == WsState.CONNECTED }
        compose.setContent { PeerChatScreen(payee, "payee", {}, {}) }
        compose.onNodeWithContentDescription("Menu").performClick()
        compose.onNodeWithText("Send payment").performScrollTo().performClick()
        compose.onNode(hasSetTextAction() and hasText("Amount, ETH")).performTextInput(amount)
        compose.onNode(hasSetTextAction() and hasText("Note")).performTextInput("for lunch")
        compose.onNodeWithText("Sign and send").performClick()
        return me
    }

    @Test
    fun aPaymentSentFromTheChatMenuMovesTheEthAndShowsInBothChats() {
        val payee = "0x" + "5b".repeat(20)
        val me = payFromTheChatMenu("paysender", payee, BigInteger.TEN.pow(18), "0.25")
        // The payer's chat shows the payment once the transfer is sent.
        compose.waitForText("💸 0.25 ETH")
        compose.waitForText("for lunch")
        assertEquals(BigInteger("250000000000000000"), chain.balanceOf(payee))
        // The payee's side: what the node holds for them is received (under its own row id in this one database).
        waitFor("the payment at the node") { runBlocking { ApiClient.get(app).getMessages(payee) }.isNotEmpty() }
        val sent = runBlocking { ApiClient.get(app).getMessages(payee) }.single()
        runBlocking {
            app.chatRepository.handleIncoming(IncomingMessage("in-" + sent.id, me, sent.ephemeralKey, sent.ciphertext, sent.nonce, sent.timestamp), null)
        }
        val received = runBlocking { app.chatRepository.observeMessages(me).first() }.single { it.id == "in-" + sent.id }
        val payment = PaymentMessage.parse(received.plaintext)!!
        assertEquals("0.25 ETH", payment.formatAmount())
        assertEquals("for lunch", payment.note)
        assertEquals(chain.transactions.values.single { it.from == me.lowercase() }.hash, payment.txHash)
    }

    @Test
    fun aPaymentTheWalletCannotCoverShowsTheChainsErrorInTheSheetAndPostsNothing() {
        val payee = "0x" + "5c".repeat(20)
        payFromTheChatMenu("brokepayer", payee, BigInteger.ZERO, "1")
        compose.waitForText("insufficient funds", substring = true)
        compose.onNodeWithText("Sign and send").assertIsEnabled()
        assertEquals(BigInteger.ZERO, chain.balanceOf(payee))
        assertTrue(runBlocking { app.chatRepository.observeMessages(payee).first() }.isEmpty())
    }
}
