/*
 * NodeLabel.of reduces any form of a host to one label, "node-" plus six hex digits, ignoring
 * scheme, case, port and path. scrub replaces hosts, IP addresses and URLs inside free text while
 * keeping the words around them.
 */
package com.bratenor.messenger.network

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** Node addresses never reach the screen or a shared report raw. */
class NodeLabelTest {

    @Test
    fun aHostHasOneLabelInEveryForm() {
        val label = NodeLabel.of("relay.node.test")
        assertTrue(label.matches(Regex("node-[0-9a-f]{6}")))
        assertEquals(label, NodeLabel.of("https://Relay.Node.Test:443/ws"))
        assertEquals(label, NodeLabel.of("relay.node.test:3500"))
        assertNotEquals(label, NodeLabel.of("other.node.test"))
        // Blank input gives "-".
        assertEquals("-", NodeLabel.of(" "))
    }

    @Test
    fun scrubbingHidesUrlsHostsAndIpsButKeepsTheRestOfTheMessage() {
        val text = "failed to connect to relay.node.test/192.0.2.7:443 via https://[2001:db8::1]:8443/api: java.net.SocketException"
        // The IPv6 address is checked only by its 2001:db8 prefix, which also covers the bracketed
        // URL form.
        val scrubbed = NodeLabel.scrub(text)
        listOf("relay.node.test", "192.0.2.7", "2001:db8").forEach { assertFalse(it, it in scrubbed) }
        assertTrue(scrubbed.startsWith("failed to connect to node-"))
        assertTrue(scrubbed.endsWith(": java.net.SocketException"))
    }
}
