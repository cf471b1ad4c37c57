package com.bratenor.messenger.network.helper

import app.volunteer.NatPoolClassifier
import com.bratenor.messenger.TestProcess
import com.bratenor.messenger.network.WebRtcTransport
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** With nora.node set, the NAT probe and the ICE servers ask the node's STUN responder, not the public STUN hosts. */
@RunWith(RobolectricTestRunner::class)
class NatProbeNodeTest {
    companion object {
        @BeforeClass @JvmStatic fun node() {
            TestProcess.startNode()
        }
    }

    @Test
    fun theNatProbeAsksTheNodeAndFindsTheMappingOpen() = runBlocking {
        assertTrue(WebRtcTransport.stunServerUris().all { it.startsWith("stun:127.0.0.1:") })
        // On loopback the node sees the probe's own socket address: no translation.
        assertEquals(NatProbe.OPEN, NatPoolClassifier())
    }
}
