/*
 * Checks three message-text codecs against literal inputs. PollCodec must round-trip a trimmed
 * poll and refuse bad ones. PaymentMessage must parse JSON payment objects and render their
 * amounts. LinkPreviews must pull a URL out of text and split a prefixed preview into metadata and
 * caption.
 */
package com.bratenor.messenger.data

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class MessageCodecsTest {
    @Test
    fun pollEncodesTrimmedAndDecodesBack() {
        val text = PollCodec.encode(" Lunch? ", listOf(" pizza", "sushi "))
        assertTrue(PollCodec.isPoll(text))
        val body = PollCodec.decode(text)!!
        assertEquals("Lunch?", body.question)
        assertEquals(listOf("pizza", "sushi"), body.options)
        // A prefixed body with no options list decodes to null instead of throwing.
        assertNull(PollCodec.decode("rf-poll-v1:{\"q\":\"x\"}"))
        assertNull(PollCodec.decode("hello"))
    }

    @Test
    fun pollRefusesBlankQuestionOptionAndWrongCount() {
        assertThrows(IllegalArgumentException::class.java) { PollCodec.encode(" ", listOf("a", "b")) }
        assertThrows(IllegalArgumentException::class.java) { PollCodec.encode("q", listOf("a")) }
        // One option and eleven options are both refused, while two options pass in the first
        // test.
        assertThrows(IllegalArgumentException::class.java) { PollCodec.encode("q", List(11) { "o$it" }) }
        assertThrows(IllegalArgumentException::class.java) { PollCodec.encode("q", listOf("a", " ")) }
    }

    @Test
    fun paymentParsesOnlyRfpayObjectsAndFormatsAmounts() {
        // The JSON has no type or version, yet the result reports "rfpay" and 1, so parse fills
        // them in; 1500000 renders as 1.5 for USDC.
        val usdc = PaymentMessage.parse("""{"amt":"1500000","tok":"USDC","chain":8453,"tx":"0xabc"}""")!!
        assertEquals("rfpay", usdc.type)
        assertEquals(1, usdc.version)
        assertEquals("1.5 USDC", usdc.formatAmount())
        // 1234567890000000000 shows as 1.234567 rather than 1.234568, so the fraction is cut at
        // six digits, not rounded.
        assertEquals("1.234567 ETH", PaymentMessage("1234567890000000000", "ETH", "0x1", null).formatAmount())
        assertNull(PaymentMessage.parse("""{"type":"other","amt":"1","tok":"ETH","chain":1,"tx":"t"}"""))
        // Without chain the object is refused.
        assertNull(PaymentMessage.parse("""{"amt":"1","tok":"ETH","tx":"t"}"""))
        assertNull(PaymentMessage.parse(""" {"amt":"1"}"""))
    }

    @Test
    fun linkPreviewUrlAndHeaderRules() {
        // The trailing ")." is not taken into the extracted URL.
        assertEquals("https://example.org/a", LinkPreviews.extractUrl("see https://example.org/a)."))
        assertNull(LinkPreviews.extractUrl("no link here http://plain"))
        val parsed = LinkPreviews.parsePreview("""rf-preview-v1:{"t":"Title","h":"example.org"}:look""")!!
        assertEquals("Title", (parsed.first as LinkPreview.Meta).t)
        assertEquals("look", parsed.second)
        // The JSON must be followed by a colon before the caption; without it the whole preview is
        // rejected.
        assertNull(LinkPreviews.parsePreview("""rf-preview-v1:{"t":"Title"}look"""))
        assertNull(LinkPreviews.parsePreview("""rf-preview-v1:{"t":}:x"""))
        assertFalse(PollCodec.isPoll(null))
    }
}
