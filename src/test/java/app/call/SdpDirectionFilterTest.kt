/*
 * Checks that forceInactiveVideoSections sets every video media section to a=inactive. It replaces
 * a direction line that is already there, or adds one right after the m=video line. Audio
 * sections, other attributes and the line separator used (CRLF or LF) stay as they were.
 */
package app.call

import org.junit.Assert.assertEquals
import org.junit.Test

/** The SDP rewrite that a volunteer relay applies so that no video flows. */
class SdpDirectionFilterTest {
    @Test
    fun videoSectionsGoInactiveAndOtherSectionsAreKept() {
        // The audio section's sendrecv must survive, and only the video section's sendonly is
        // replaced.
        val sdp = listOf("v=0", "m=audio 9 X 111", "a=sendrecv", "m=video 9 X 96", "a=rtpmap:96 VP8/90000", "a=sendonly")
            .joinToString("\r\n")
        assertEquals(
            listOf("v=0", "m=audio 9 X 111", "a=sendrecv", "m=video 9 X 96", "a=rtpmap:96 VP8/90000", "a=inactive").joinToString("\r\n"),
            SdpDirectionFilter.forceInactiveVideoSections(sdp),
        )
    }

    @Test
    fun videoSectionWithoutDirectionGetsOneRightAfterItsMediaLine() {
        assertEquals(
            "m=audio 9 X 0\nm=video 9 X 96\na=inactive\na=rtpmap:96 VP8/90000",
            SdpDirectionFilter.forceInactiveVideoSections("m=audio 9 X 0\nm=video 9 X 96\na=rtpmap:96 VP8/90000"),
        )
    }
}
