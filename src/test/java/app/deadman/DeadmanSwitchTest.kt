package app.deadman

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.wallet.Identity
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.data.AppDatabase
import com.bratenor.messenger.data.entities.UserEntity
import com.bratenor.messenger.network.WsState
import com.bratenor.messenger.waitForText
import java.math.BigInteger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.web3j.crypto.Hash
import org.robolectric.RobolectricTestRunner
import stubnode.DeadmanSwitchContract
import stubnode.StandInNode

/** The dead-man switch route: a switch is created (its blob uploaded, a share sent, the switch registered on the chain), checked in and withdrawn. */
@RunWith(RobolectricTestRunner::class)
class DeadmanSwitchTest {
    companion object {
        /**
         * Set in the BeforeClass method before any test runs, and shared by every test in the
         * class.
         */
        lateinit var chain: StandInNode

        @BeforeClass @JvmStatic
        fun node() {
            chain = TestProcess.startChainNode()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    /**
     * A getter, so each use reads the current application instance.
     */
    private val app get() = ApplicationProvider.getApplicationContext<NoraApp>()

    @Test
    fun aSwitchIsCreatedCheckedInWithItsStatusShownAndWithdrawn() {
        TestProcess.clearProfileCaches()
        val me = TestProcess.signUp("author")
        // Funds the account with 10^18 of the chain's smallest unit so that its contract
        // transactions can be paid.
        chain.fund(me, BigInteger.TEN.pow(18))
        // The guardian is a saved contact; its key is the user's own here, so that the share can be sealed to it.
        val guardian = "0x" + "6b".repeat(20)
        // The stored public key is the user's own; the last three fields are left empty.
        runBlocking { AppDatabase.getInstance(app).userDao().insertUser(UserEntity(guardian, "guardian", Identity.getPublicKeyB64(app), "", "", "")) }
        app.wsManager.connect()
        // The share to the guardian goes out over the relay, so the wizard starts only after the
        // connection is up.
        TestProcess.waitFor("the relay connection") { app.wsManager.state.value == WsState.CONNECTED }
        compose.setContent { DeadmanScreen(onBack = {}) }
        compose.onNode(hasSetTextAction()).performTextInput("my will")
        compose.onNodeWithText("Next").performClick()
        // The guardian's address is "0x" followed by forty "6b" characters, and the screen
        // shortens it to "0x6b6b…6b6b".
        compose.waitForText("0x6b6b\u20266b6b")
        // The next two steps take their defaults; the interval check below shows the default is
        // seven days.
        compose.onNodeWithText("Next").performClick()
        compose.onNodeWithText("Next").performClick()
        compose.onNodeWithText("Create switch").performClick()
        // The status card reads the switch from the chain: its deadline, seven days on.
        compose.waitForText("Time left")
        // Fails unless exactly one switch has been registered.
        val registered = chain.deadmanSwitch.switches.values.single()
        // The contract keeps the deadline in seconds, so it is multiplied by 1000 for Date. It is
        // a function so that each call reads the deadline again after the check-in.
        fun deadline() = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(registered.deadline * 1000))
        compose.onNodeWithText(deadline()).assertExists()
        assertEquals(me.lowercase(), registered.author)
        // 604,800 seconds is 7 × 86,400, which is seven days.
        assertEquals(604_800L, registered.interval)
        assertTrue(chain.arweave.data.isNotEmpty())
        val before = registered.lastCheckIn
        compose.onNodeWithText("Check in").performClick()
        compose.waitForText("Heartbeat sent")
        // Uses >= because a check-in in the same second can leave the timestamp unchanged.
        assertTrue(registered.lastCheckIn >= before)
        // The deadline is read again after the check-in, and the card must show the new value.
        compose.onNodeWithText(deadline()).assertExists()
        compose.onNodeWithText("Withdraw").performClick()
        compose.waitForText("Switch cancelled", substring = true)
        assertTrue(registered.cancelled)
        // register, checkIn and cancel, none refused; the screen is back at the wizard.
        val calls = chain.transactions.values.filter { it.to == DeadmanSwitchContract.ADDRESS }
        // Each selector is the first four bytes of the Keccak-256 hash of the signature; take(10)
        // keeps "0x" and eight hex digits. Comparing the two lists requires exactly these three
        // calls, in this order.
        val selectors = listOf("register(bytes32,uint64,string,bytes32)", "checkIn(bytes32,uint64)", "cancel(bytes32)").map { Hash.sha3String(it).take(10) }
        assertEquals(selectors, calls.map { it.input.take(10) })
        assertTrue(calls.none { it.reverted })
        compose.waitForText("Next")
    }
}
