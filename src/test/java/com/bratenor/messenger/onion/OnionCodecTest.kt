/*
 * Round-trips the onion wire classes through one kotlinx.serialization Json instance and checks
 * the exact text. Wire field names are snake_case, and the exit content's fragment fields are
 * optional. A missing required field makes decoding throw MissingFieldException.
 */
package com.bratenor.messenger.onion

import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test

/** The onion wire formats: what a node peels, forwards and delivers. */
class OnionCodecTest {

    /**
     * ignoreUnknownKeys lets decoding skip extra fields, so these tests catch only missing fields,
     * not unexpected ones.
     */
    private val json = Json { ignoreUnknownKeys = true }
    private val hop = OnionHop("EPH", "CT", "IV")

    @Test
    fun aPacketCarriesItsHopUnderTheSnakeCaseWireNames() {
        val packet = OnionPacket("circuit-1", hop)
        val text = json.encodeToString(OnionPacket.`$serializer`.INSTANCE, packet)
        // The match is exact, so the nesting under "hop" and the order eph_key, ciphertext, nonce
        // are both fixed by the serializer.
        assertEquals("""{"circuit_id":"circuit-1","hop":{"eph_key":"EPH","ciphertext":"CT","nonce":"IV"}}""", text)
        assertEquals(packet, json.decodeFromString(OnionPacket.`$serializer`.INSTANCE, text))

        val relay = OnionRelayContent("node-b", hop)
        val relayText = json.encodeToString(OnionRelayContent.`$serializer`.INSTANCE, relay)
        assertEquals(relay, json.decodeFromString(OnionRelayContent.`$serializer`.INSTANCE, relayText))
    }

    @Test
    fun fragmentFieldsOfTheExitContentAreOptional() {
        val serializer = OnionExitContent.`$serializer`.INSTANCE
        // The last two arguments are the fragment fields, both null here.
        val whole = OnionExitContent("0xbob", "m1", "0xalice", "EK", "CT", "N", 42L, null, null)
        val text = json.encodeToString(serializer, whole)
        // Null fragment fields are left out of the JSON entirely rather than written as null.
        assertFalse("absent fragment fields are not written", "frag_index" in json.parseToJsonElement(text).jsonObject)
        val back = json.decodeFromString(serializer, text) as OnionExitContent
        assertEquals(whole, back)
        assertNull(back.fragIndex)

        val part = OnionExitContent("0xbob", "m1", "0xalice", "EK", "CT", "N", 42L, 1, 3)
        assertEquals(part, json.decodeFromString(serializer, json.encodeToString(serializer, part)))
    }

    @Test
    fun aLayerMissingARequiredFieldIsRejected() {
        assertThrows(MissingFieldException::class.java) {
            // A hop without nonce is refused.
            json.decodeFromString(OnionHop.`$serializer`.INSTANCE, """{"eph_key":"E","ciphertext":"C"}""")
        }
        assertThrows(MissingFieldException::class.java) {
            // The only field missing is the one given 42L in the earlier test, so that field is
            // required while the fragment fields are not.
            json.decodeFromString(OnionExitContent.`$serializer`.INSTANCE,
                """{"deliver_to":"0xbob","id":"m1","sender":"0xa","ephemeral_key":"E","ciphertext":"C","nonce":"N"}""")
        }
    }
}
