package com.bratenor.messenger.network.helper

import com.bratenor.messenger.network.helper.VolunteerRegistration.Action
import java.net.InetAddress
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the volunteer controller's passes rest on: help limits, registration and the TURN rewrite. */
class VolunteerRulesTest {
    private val limits = VolunteerLimits.INSTANCE

    @Test
    fun limitsDenyOffWifiUncharged_atTheMonthlyCapAndAtMaxPeople() {
        val prefs = VolunteerLimitPrefs(wifiOnly = true, chargingOnly = true, monthlyCapBytes = 1_000, maxPeople = 2)
        assertTrue(limits.allowed(prefs, true, true, 999, 1))
        assertFalse(limits.allowed(prefs, false, true, 0, 0))
        assertFalse(limits.allowed(prefs, true, false, 0, 0))
        assertFalse(limits.allowed(prefs, true, true, 1_000, 0))
        assertFalse(limits.allowed(prefs, true, true, 0, 2))
        assertTrue(limits.allowed(VolunteerLimitPrefs(), false, false, Long.MAX_VALUE, 4))
        // The month counter starts over when the stored month is not the current one.
        val march = limits.monthKey(LocalDate.of(2026, 3, 31))
        assertEquals(202603, march)
        assertEquals(0L, limits.monthBytes(march, 5_000, limits.monthKey(LocalDate.of(2026, 4, 1))))
        assertEquals(5_000L, limits.monthBytes(march, 5_000, march))
    }

    @Test
    fun registrationFollowsPermissionSessionAndSlots() {
        val r = VolunteerRegistration.INSTANCE
        assertEquals(Action.REGISTER, r.decide(true, false, true, false))
        assertEquals(Action.SLOTS, r.decide(true, true, true, false))
        assertEquals(Action.REGISTER, r.decide(true, true, true, true))
        assertEquals(Action.NONE, r.decide(true, true, false, false))
        assertEquals(Action.UNREGISTER, r.decide(false, true, true, true))
        assertEquals(Action.NONE, r.decide(false, false, true, true))
    }

    @Test
    fun turnServersAreRewrittenToLoopbackForwardsOncePerPublicTarget() {
        val servers = listOf(
            VolunteerIce.Server(listOf("turns:198.51.100.7:443", "turn:198.51.100.7:3478?transport=udp"), "u", "p"),
            VolunteerIce.Server(listOf("turn:10.0.0.5:3478", "stun:198.51.100.9:3478"), "u", "p"),
            VolunteerIce.Server(listOf("turn:198.51.100.7:3478", "turn:8.8.4.4:3478"), "v", "q"),
        )
        val ports = mutableListOf<String>()
        val out = VolunteerIce.rewrite(servers, 4, { it == InetAddress.getByName("8.8.4.4") }) { target ->
            ports.add(target.toString()); 40_000 + ports.size
        }
        // The server with the preferred target goes first and claims both its targets; the first
        // server's copy of 198.51.100.7 gets no second forward, private, TLS and STUN URIs are
        // dropped, and servers left without URIs disappear.
        assertEquals(listOf("/198.51.100.7:3478", "/8.8.4.4:3478"), ports)
        assertEquals(listOf(listOf("turn:127.0.0.1:40001?transport=tcp", "turn:127.0.0.1:40002?transport=tcp")), out.map { it.uris })
        assertEquals(listOf("v"), out.map { it.username })
        assertEquals(1, VolunteerIce.rewrite(servers, 1) { 1 }.sumOf { it.uris.size })
    }
}
