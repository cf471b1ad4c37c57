/*
 * Drives one HostFailoverPolicy with explicit millisecond timestamps, so every time rule is tested
 * without a clock. The rules covered are per-host failure streaks, a cooldown between switches,
 * penalties on candidates, and a delay before the preferred host is probed again.
 */
package com.bratenor.messenger.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** REST host selection and failover: when the session leaves a node, where it goes, when it returns. */
class HostFailoverPolicyTest {

    /**
     * JUnit builds a new test instance per test method, so no streak or penalty carries over
     * between tests.
     */
    private val policy = HostFailoverPolicy("home.node", createdAtMs = 0L)

    @Test
    fun failoverNeedsThresholdFailuresAcrossTheSpanAndRespectsTheCooldown() {
        assertFalse(policy.recordFailure("home.node", 1_000))
        assertFalse(policy.recordFailure("home.node", 2_000))
        assertFalse("three quick failures are not enough", policy.recordFailure("home.node", 3_000))
        // Four failures spread from 1 s to 9 s cause a switch, while three within 2 s do not, so
        // the rule needs both a count and elapsed time.
        assertTrue(policy.recordFailure("home.node", 9_000))
        // A failure on another host restarts the streak.
        assertFalse(policy.recordFailure("b.node", 9_500))
        assertEquals(1, policy.failureCount("b.node"))

        policy.noteSwitch("home.node", "b.node", 10_000)
        listOf(11_000L, 12_000L, 20_000L).forEach { policy.recordFailure("b.node", it) }
        // 20 s after the switch at 10 s is still inside the cooldown; at 71 s, which is 61 s after
        // the switch, a switch is allowed again.
        assertFalse("no second switch inside the cooldown", policy.recordFailure("b.node", 30_000))
        assertTrue(policy.recordFailure("b.node", 71_000))
    }

    @Test
    fun deadCandidatesArePenalisedUntilTheirPenaltyEnds() {
        policy.noteSwitch("home.node", "b.node", 0)
        val candidates = listOf("b.node", "home.node", "c.node", "d.node")
        // b.node is the current host and home.node was left with noteSwitch's default exhausted
        // flag, so the first usable candidate is c.node.
        assertEquals("the node left after exhaustion is skipped", "c.node", policy.pickNext("b.node", candidates, 1_000))
        policy.penalise("c.node", 1_000)
        assertEquals("d.node", policy.pickNext("b.node", candidates, 2_000))
        policy.penalise("d.node", 2_000)
        assertNull(policy.pickNext("b.node", candidates, 3_000))
        // At 300_001 the penalty home.node got at time 0 has ended, and it comes before c.node and
        // d.node in the list.
        assertEquals("home.node", policy.pickNext("b.node", candidates, 300_001))
        policy.recordSuccess("c.node", 3_000)
        assertFalse(policy.isPenalised("c.node", 3_000))
    }

    @Test
    fun theSessionReturnsToThePreferredHostOnlyAfterTheReturnDelay() {
        policy.noteSwitch("home.node", "b.node", 1_000_000, exhausted = false)
        assertFalse(policy.shouldTryPreferred("b.node", 1_500_000))
        // The return delay ends somewhere between 500 s and 600 s after the switch.
        assertTrue(policy.shouldTryPreferred("b.node", 1_600_000))
        policy.notePreferredProbeFailed(1_600_000)
        // A failed probe restarts the delay: 500 s after it is too soon, while 600 s plus 1 ms is
        // enough.
        assertFalse(policy.shouldTryPreferred("b.node", 2_100_000))
        assertTrue(policy.shouldTryPreferred("b.node", 2_200_001))
        assertFalse("already home", policy.shouldTryPreferred("home.node", 9_000_000))
    }

    @Test
    fun gatewayAndOriginErrorsMarkTheNodeDown() {
        // 502 and 522 mark the node down, but 500 and 401 do not.
        assertTrue(HostFailoverPolicy.isNodeDown(502))
        assertTrue(HostFailoverPolicy.isNodeDown(522))
        assertFalse(HostFailoverPolicy.isNodeDown(500))
        assertFalse(HostFailoverPolicy.isNodeDown(401))
    }
}
