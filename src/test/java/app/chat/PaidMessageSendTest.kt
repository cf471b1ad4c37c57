package app.chat

import android.content.Intent
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.chat2.ChatRepository
import app.chat2.WalletRepo
import app.wallet.EncryptedPacket
import app.wallet.Identity
import com.bratenor.messenger.MainActivity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.foss.R
import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.IncomingMessage
import com.bratenor.messenger.network.WsState
import java.math.BigInteger
import java.security.PrivateKey
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubnode.StandInNode

/**
 * Paying a chat peer: a stranger asks a price for messages; the user's text to them, sent from the chat, shows the
 * app's payment prompt over it, and once confirmed the USDC moves on the chain and the text goes out with the proof.
 */
@RunWith(RobolectricTestRunner::class)
class PaidMessageSendTest {
    companion object {
        lateinit var chain: StandInNode

        @BeforeClass @JvmStatic
        fun node() {
            stubnode.AndroidKeyStoreStandIn.install()
            chain = StandInNode().also { System.setProperty("nora.node", it.start()) }
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test
    fun aStrangersPriceIsPaidInUsdcFromTheChatAndTheTextGoesOutWithTheProof() {
        val me = TestProcess.signUp("payer")
        val usdc = WalletRepo(app).getUsdcToken()!!.address!!
        chain.deployToken(usdc, "USDC", "USD Coin", 6)
        chain.mint(usdc, me, BigInteger.valueOf(1_000_000))
        chain.fund(me, BigInteger.TEN.pow(18))
        // The stranger's key is the user's own here, so that the test can open what went out to them.
        val stranger = "0x" + "5a".repeat(20)
        runBlocking {
            AppDatabase.getInstance(app).userDao().insertUser(UserEntity(stranger, "stranger", Identity.getPublicKeyB64(app), "", "", ""))
            app.chatRepository.handleIncoming(IncomingMessage("ask1", stranger, "", "", "", System.currentTimeMillis()), """{"text":"rf-payreq-v1:250000"}""")
        }
        app.wsManager.connect()
        TestProcess.waitFor("the relay connection") { app.wsManager.state.value == WsState.CONNECTED }
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("open_peer_addr", stranger)).use {
            compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasSetTextAction()).performTextInput("hello for a fee")
            compose.onNodeWithContentDescription("Send").performClick()
            val prompt = app.getString(R.string.label_payment_confirmation)
            compose.waitUntil(30_000) { compose.onAllNodesWithText(prompt).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(app.getString(R.string.label_confirm)).performClick()
            TestProcess.waitFor("the message at the node") { runBlocking { ApiClient.get(app).getMessages(stranger) }.isNotEmpty() }
        }
        assertEquals(BigInteger.valueOf(250_000), chain.tokenBalanceOf(usdc, stranger))
        assertEquals(BigInteger.valueOf(750_000), chain.tokenBalanceOf(usdc, me))
        val sent = runBlocking { ApiClient.get(app).getMessages(stranger) }.single()
        val open = ChatRepository::class.java.getDeclaredMethod("open", EncryptedPacket::class.java, PrivateKey::class.java)
            .apply { isAccessible = true }
        val envelope = open.invoke(app.chatRepository, EncryptedPacket(sent.ephemeralKey, sent.ciphertext, sent.nonce), Identity.getPrivateKey(app)) as String
        val tx = chain.transactions.keys.single()
        assertEquals("rf-paid-v2:$tx\nhello for a fee", Json.parseToJsonElement(envelope).jsonObject["text"]?.jsonPrimitive?.content)
    }
}
