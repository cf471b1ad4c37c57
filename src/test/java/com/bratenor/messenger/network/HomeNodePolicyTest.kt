/*
 * Pins down HomeNodePolicy's pure rules. preferredHost takes the first non-blank of a runtime pin,
 * a sticky home and the shipped host. decide maps a home flag to an Action. resolveHost turns a
 * node id or key fingerprint into a host, but only when that node's URL uses the asked port.
 */
package com.bratenor.messenger.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** Which REST host the profile prefers, and whether the client follows a new home node. */
class HomeNodePolicyTest {

    @Test
    fun preferredHostIsTheRuntimePinThenTheStickyHomeThenTheShippedHost() {
        // The pin is trimmed before use, and the blank pin on the next line counts as absent.
        assertEquals("pin.node", HomeNodePolicy.preferredHost(" pin.node ", "home.node", "shipped.node"))
        assertEquals("home.node", HomeNodePolicy.preferredHost(" ", "home.node", "shipped.node"))
        assertEquals("shipped.node", HomeNodePolicy.preferredHost(null, null, "shipped.node"))
    }

    @Test
    fun aHomeFlagIsFollowedOnlyWhenItIsThePreferredHostAndNotTheActiveOne() {
        // Traced by position: a null first argument gives NONE and a null second gives DEFER. A
        // second equal to the third gives ALREADY_HOME, one equal to the fourth gives FOLLOW, and
        // any other gives OVERRIDDEN.
        assertEquals(HomeNodePolicy.Action.NONE, HomeNodePolicy.decide(null, "a", "b", "a"))
        assertEquals(HomeNodePolicy.Action.DEFER, HomeNodePolicy.decide("old", null, "b", "a"))
        assertEquals(HomeNodePolicy.Action.ALREADY_HOME, HomeNodePolicy.decide("old", "b", "b", "a"))
        assertEquals(HomeNodePolicy.Action.OVERRIDDEN, HomeNodePolicy.decide("old", "c", "b", "a"))
        assertEquals(HomeNodePolicy.Action.FOLLOW, HomeNodePolicy.decide("old", "a", "b", "a"))
    }

    @Test
    fun theHomeFlagResolvesByNodeIdThenByKeyFingerprintToAHostOnThePort() {
        val records = listOf(
            HomeNodePolicy.NodeRecord("node-1", "wss://one.node:3500/ws", "KEY1"),
            HomeNodePolicy.NodeRecord("node-2", "wss://two.node/ws", "KEY2"),
        )
        // Ids match after trimming and ignoring case, and a wss URL with no port counts as port
        // 443.
        assertEquals("two.node", HomeNodePolicy.resolveHost(" NODE-2 ", records, 443))
        assertNull("node-1 listens on another port", HomeNodePolicy.resolveHost("node-1", records, 443))
        assertEquals("two.node", HomeNodePolicy.resolveHost(HomeNodePolicy.fingerprint("KEY2"), records, 443))
        assertNull(HomeNodePolicy.resolveHost("unknown", records, 443))
    }
}
