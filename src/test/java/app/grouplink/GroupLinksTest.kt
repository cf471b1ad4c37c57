/*
 * Tests GroupLinks without any network. Links take the form "rf-group-<kind>-v1:<group
 * id>:<payload>". parseLink turns a link into a SendMessage, an AvatarUpdate or null, and
 * extractGroupId, isGroupLink and isGroupIdHex check the pieces.
 */
package app.grouplink

import app.chat.AvatarUpdate
import app.chat.SendMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Group control messages: how a group text and its control links are built and read back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GroupLinksTest {

    @Test
    fun createLinkNamesItsGroup() {
        // The group id follows the prefix and the members come last, joined by commas; what sits
        // between them is not checked.
        val link = GroupLinks.buildCreateLink(listOf("0xa", "0xb"), "g1", "Team")
        assertTrue(link.startsWith("rf-group-create-v1:g1:"))
        assertTrue(link.endsWith(":0xa,0xb"))
        assertTrue(GroupLinks.isGroupLink(link))
        assertEquals("g1", GroupLinks.extractGroupId(link))
    }

    @Test
    fun groupMessageCarriesGroupAndText() {
        // Only the colon after the group id splits the link, so a colon inside the message text is
        // kept.
        val action = GroupLinks.parseLink("rf-group-msg-v1:g7:hello: world") as SendMessage
        assertEquals("g7", action.groupId)
        assertEquals("hello: world", action.inner)
        assertEquals("g7", GroupLinks.extractGroupId("rf-group-add-v1:g7:0xabc"))
    }

    @Test
    fun avatarUpdateKeepsItsData() {
        val action = GroupLinks.parseLink("rf-group-avatar-v1:g2:AAEC") as AvatarUpdate
        assertEquals("g2", action.groupId)
        assertEquals("AAEC", action.jpegB64)
    }

    @Test
    fun linksWithoutAGroupIdAreRejected() {
        assertNull(GroupLinks.parseLink("rf-group-msg-v1::hello"))
        // With no second colon there is no group id, so the link is rejected.
        assertNull(GroupLinks.parseLink("rf-group-avatar-v1:nocolon"))
        assertNull(GroupLinks.extractGroupId("rf-group-add-v1:nogroup"))
        assertFalse(GroupLinks.isGroupLink(null))
    }

    @Test
    fun groupIdIsFortyHexDigitsAfterTwoCharacters() {
        // "0x" plus forty hex digits passes; a non-hex pair or a short id fails.
        assertTrue(GroupLinks.isGroupIdHex("0x" + "ab12".repeat(10)))
        assertFalse(GroupLinks.isGroupIdHex("0x" + "zz12".repeat(10)))
        assertFalse(GroupLinks.isGroupIdHex("0xab"))
    }
}
