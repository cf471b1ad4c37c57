/*
 * Runs paid messaging end to end in both directions against a chain node started once for the
 * class. The payer's test seeds a price request, sends through the chat screen, confirms the
 * prompt, then checks the balances and the decrypted envelope. The payee's test sets its own
 * price, broadcasts a stranger's signed token transfer and hands in a message carrying the
 * transaction hash. Each test clears profile caches and signs up a fresh profile, then deploys the
 * token at the address the wallet repository reports, with 6 decimals.
 */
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
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.web3j.crypto.Credentials
import org.web3j.crypto.Keys
import org.web3j.crypto.RawTransaction
import org.web3j.crypto.TransactionEncoder
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubnode.StandInNode

/**
 * Paying a chat peer: a stranger asks a price for messages; the user's text to them, sent from the chat, shows the
 * app's payment prompt over it, and once confirmed the USDC moves on the chain and the text goes out with the proof.
 * The other way, a stranger's paid message to a user who set a price is stored once its transfer is found on the chain.
 */
@RunWith(RobolectricTestRunner::class)
class PaidMessageSendTest {
    /**
     * The node is shared by both tests; each deploys, mints and funds on it.
     */
    companion object {
        lateinit var chain: StandInNode

        @BeforeClass @JvmStatic
        fun node() {
            chain = TestProcess.startChainNode()
        }
    }

    /**
     * An empty rule, since the screen comes from the launched MainActivity rather than from
     * setContent.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test
    fun aStrangersPriceIsPaidInUsdcFromTheChatAndTheTextGoesOutWithTheProof() {
        TestProcess.clearProfileCaches()
        val me = TestProcess.signUp("payer")
        // The two !! fail the test if the wallet lists no USDC token or the token has no address.
        val usdc = WalletRepo(app).getUsdcToken()!!.address!!
        chain.deployToken(usdc, "USDC", "USD Coin", 6)
        // 1_000_000 units at 6 decimals is 1 USDC; the price asked below, 250_000, is a quarter of
        // it.
        chain.mint(usdc, me, BigInteger.valueOf(1_000_000))
        // Gives the payer native coin, so it can pay for the transfer transaction.
        chain.fund(me, BigInteger.TEN.pow(18))
        // The stranger's key is the user's own here, so that the test can open what went out to them.
        val stranger = "0x" + "5a".repeat(20)
        runBlocking {
            // The stranger is stored with the user's own public key, so what is sealed to the
            // stranger opens with the user's private key below.
            AppDatabase.getInstance(app).userDao().insertUser(UserEntity(stranger, "stranger", Identity.getPublicKeyB64(app), "", "", ""))
            // An incoming rf-payreq-v1 text with 250000 records that this peer asks that price.
            app.chatRepository.handleIncoming(IncomingMessage("ask1", stranger, "", "", "", System.currentTimeMillis()), """{"text":"rf-payreq-v1:250000"}""")
        }
        // The send goes through the relay, so the connection must be up before the chat opens.
        app.wsManager.connect()
        TestProcess.waitFor("the relay connection") { app.wsManager.state.value == WsState.CONNECTED }
        // open_peer_addr opens the stranger's chat directly; use closes the activity once the
        // message is at the node.
        ActivityScenario.launch<MainActivity>(Intent(app, MainActivity::class.java).putExtra("open_peer_addr", stranger)).use {
            // A node with a set-text action is the chat input; its presence means the chat screen
            // is up.
            compose.waitUntil(30_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasSetTextAction()).performTextInput("hello for a fee")
            compose.onNodeWithContentDescription("Send").performClick()
            // The prompt names the price the stranger asked.
            val prompt = app.getString(R.string.paid_confirm_title, PaidMessages.formatAmount(250_000))
            compose.waitUntil(30_000) { compose.onAllNodesWithText(prompt).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(app.getString(R.string.label_confirm)).performClick()
            // Only when the message is at the node have both the payment and the send finished.
            TestProcess.waitFor("the message at the node") { runBlocking { ApiClient.get(app).getMessages(stranger) }.isNotEmpty() }
        }
        // All 250_000 moved to the stranger, and the payer keeps 1_000_000 - 250_000 = 750_000.
        assertEquals(BigInteger.valueOf(250_000), chain.tokenBalanceOf(usdc, stranger))
        assertEquals(BigInteger.valueOf(750_000), chain.tokenBalanceOf(usdc, me))
        val sent = runBlocking { ApiClient.get(app).getMessages(stranger) }.single()
        // Reflection reaches the private open method, which decrypts a packet with a private key.
        val open = ChatRepository::class.java.getDeclaredMethod("open", EncryptedPacket::class.java, PrivateKey::class.java)
            .apply { isAccessible = true }
        val envelope = open.invoke(app.chatRepository, EncryptedPacket(sent.ephemeralKey, sent.ciphertext, sent.nonce), Identity.getPrivateKey(app)) as String
        // single requires exactly one transaction from the payer, the transfer; its hash is the
        // proof.
        val tx = chain.transactions.values.single { it.from == me.lowercase() }.hash
        // The wire text is the rf-paid-v2 prefix, the hash, a newline, then the user's text.
        assertEquals("rf-paid-v2:$tx\nhello for a fee", Json.parseToJsonElement(envelope).jsonObject["text"]?.jsonPrimitive?.content)
    }

    @Test
    fun aStrangersPaidMessageIsStoredOnceItsUsdcTransferIsFoundOnTheChain() {
        TestProcess.clearProfileCaches()
        val me = TestProcess.signUp("payee")
        val usdc = WalletRepo(app).getUsdcToken()!!.address!!
        chain.deployToken(usdc, "USDC", "USD Coin", 6)
        // With this price set, a stranger's message must come with a payment of 250_000 units.
        runBlocking { PaidMessages.setPaidMsgUnits(app, 250_000) }
        // A fresh key pair, so the stranger signs its own transfer from an account of its own.
        val stranger = Credentials.create(Keys.createEcKeyPair())
        chain.fund(stranger.address, BigInteger.TEN.pow(18))
        chain.mint(usdc, stranger.address, BigInteger.valueOf(250_000))
        // The call data follows the ERC-20 transfer layout: a four-byte selector, then the
        // recipient (the user) and the amount, each left-padded with zeros to 64 hex digits.
        val transfer = "0xa9059cbb" + me.removePrefix("0x").padStart(64, '0') + "3d090".padStart(64, '0')
        // Nonce zero because the fresh account has sent nothing yet; gas limit 100_000; the call
        // goes to the token contract with no native value.
        val signed = TransactionEncoder.signMessage(RawTransaction.createTransaction(BigInteger.ZERO, chain.gasPrice,
            BigInteger.valueOf(100_000), usdc, BigInteger.ZERO, transfer), chain.chainId, stranger)
        // The hash it returns is the proof that the message below carries.
        val tx = runBlocking { WalletRepo(app).broadcastRawTransaction(signed) }
        val messages = AppDatabase.getInstance(app).messageDao()
        runBlocking {
            // buildJsonObject escapes the newline that separates the proof from the text.
            val paid = buildJsonObject { put("text", "rf-paid-v2:$tx\nhi, here is my fee") }.toString()
            app.chatRepository.handleIncoming(IncomingMessage("paid1", stranger.address, "", "", "", System.currentTimeMillis()), paid)
            // It waits, held, until the transfer is checked on the chain.
            assertNull(messages.findMessageById("paid1"))
        }
        TestProcess.waitFor("the paid message") { runBlocking { messages.findMessageById("paid1") } != null }
        // The stored plaintext is only the text after the proof line.
        assertEquals("hi, here is my fee", runBlocking { messages.findMessageById("paid1") }?.plaintext)
    }
}
