/*
 * Runs the whole app against a chain node started by TestProcess. Tips are switched on with
 * threshold 1, the user's address is funded, and the client settles on that node as home. One
 * typed message is then sent through the compose UI. The test waits for a chain transaction
 * addressed to the node id and checks its sender and amount.
 */
package com.bratenor.messenger.network

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.bratenor.messenger.NoraApp
import com.bratenor.messenger.TestProcess
import java.math.BigInteger
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubnode.StandInNode

/** Tips to relay operators: with tips on, a message the node relays pays the operator its registry entry names, on the chain. */
@RunWith(RobolectricTestRunner::class)
class RelayTipTest {
    companion object {
        lateinit var chain: StandInNode

        @BeforeClass @JvmStatic
        fun node() {
            // The chain node is started once per class and shared by the test.
            chain = TestProcess.startChainNode()
            chain.nodeRegistry.join()
        }
    }

    @get:Rule
    val compose = createComposeRule()

    @Test
    fun aRelayedMessageSendsTheOperatorATipOnTheChain() {
        val app = ApplicationProvider.getApplicationContext<NoraApp>()
        // The tracker object is dropped at once, so the test depends on these two settings
        // outliving this instance.
        MeshPaymentTracker(app).apply { enabled = true; threshold = 1 }
        val me = TestProcess.openOwnChat(compose, "tipper")
        chain.fund(me, BigInteger.TEN.pow(18))
        // The tip is found by chain.nodeId, so the message is sent only once the client reports
        // that node as its home.
        TestProcess.waitFor("the serving node") { ApiClient.homeNodeId(app) == chain.nodeId }
        compose.onNode(hasSetTextAction()).performTextInput("hello")
        compose.onNodeWithContentDescription("Send").performClick()
        TestProcess.waitFor("the tip") { chain.transactions.values.any { it.to == chain.nodeId } }
        val tip = chain.transactions.values.first { it.to == chain.nodeId }
        // The sender is compared in lower case; the expected 10^14 is one ten-thousandth of the
        // 10^18 funded.
        assertEquals(me.lowercase(), tip.from)
        assertEquals(BigInteger.TEN.pow(14), tip.value)
    }
}
